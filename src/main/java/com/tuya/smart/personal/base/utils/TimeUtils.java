/*
 * Formats a time given in seconds with a SimpleDateFormat pattern, such as the time, month and day
 * patterns below.
 */
package com.tuya.smart.personal.base.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {

    public static final String SIMP_DAY = "HH:mm:ss";
    public static final String SIMP_MM = "MM";
    public static final String SIMP_DD = "dd";

    public static String format(long timeS, String format) {
        SimpleDateFormat simpFormat = new SimpleDateFormat(format);
        // Seconds are scaled to milliseconds before formatting.
        return simpFormat.format(timeS * 1000);
    }


}
