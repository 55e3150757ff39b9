/*
 * Formats a float with exactly two decimals, so 3.1f becomes "3.10".
 */
package uni.jdxt.app.util;

import java.text.DecimalFormat;

/**
 * 数字格式
 */
public class StringTools {

	/**
	 * 保留两位小数
	 */
	public static String floatodecimal(float value) {
		return new DecimalFormat("0.00").format(value);
	}
}
