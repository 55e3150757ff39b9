/*
 * Decides whether a date text lies in the future, picking the pattern by length. For example,
 * "2030-01-01" uses the date-only pattern, and anything longer than 10 characters uses the full
 * one.
 */
package uni.jdxt.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间比较
 */
public class ComparisonTime {

	/**
	 * 给定时间(yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd)是否还未到
	 */
	public static boolean getTimeNew(String time) {
		if (time == null) {
			return false;
		}
		String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		try {
			return new SimpleDateFormat(pattern).parse(time.trim()).after(new Date());
		} catch (Exception e) {
			// Text that cannot be parsed counts as not in the future.
			return false;
		}
	}
}
