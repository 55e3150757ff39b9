/*
 * Looks up an SType name by id with a linear scan. A null list, a null id or no match gives an
 * empty string.
 */
package uni.jdxt.app.util;

import java.util.List;

import uni.jdxt.app.model.SType;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 按类型编号取类型名称,找不到时返回空串
	 */
	public static String idToValue(List<SType> list, String id) {
		if (list != null) {
			for (SType type : list) {
				if (type.getId() != null && type.getId().equals(id)) {
					return type.getName();
				}
			}
		}
		return "";
	}
}
