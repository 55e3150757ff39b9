/*
 * Builds an initials string with pinyin4j. Each Chinese character becomes the first letter of its
 * first lowercase, toneless pinyin reading, and other characters are copied unchanged.
 */
package uni.jdxt.app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音
 */
public class PingYinUtil {

	/**
	 * 每个汉字取拼音首字母(小写),其它字符原样保留
	 */
	public static String converterToFirstSpell(String chines) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String[] spells = null;
			// Characters up to 128 skip the lookup. For any other character, a failed or empty
			// lookup keeps the character itself.
			if (c > 128) {
				try {
					spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (Exception e) {
				}
			}
			if (spells != null && spells.length > 0) {
				// A character with several readings uses only the first one.
				sb.append(spells[0].charAt(0));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
