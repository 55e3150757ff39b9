/*
 * Orders objects by the lowercase pinyin initials of their toString text. Elements must be
 * non-null.
 */
package uni.jdxt.app.util;

import java.util.Comparator;

/**
 * 按拼音首字母排序
 */
public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		String s1 = PingYinUtil.converterToFirstSpell(o1.toString()).toLowerCase();
		String s2 = PingYinUtil.converterToFirstSpell(o2.toString()).toLowerCase();
		return s1.compareTo(s2);
	}
}
