/*
 * Reports whether the current local time is between 08:00 and 19:59. In 24-hour format, as
 * TimeUtils2 reports it, it reads HOUR_OF_DAY; otherwise it combines AM_PM with the 0 to 11 HOUR
 * field.
 */
package com.tuya.smart.dashboard.utils;

import android.content.Context;

import java.util.Calendar;

import unnamed.TimeUtils2;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static boolean isDaytime(Context context) {
        boolean isPm;
        Calendar calNew = Calendar.getInstance();
        if (TimeUtils2.is24HourFormat(context)) {
            isPm = (calNew.get(Calendar.HOUR_OF_DAY) >= 8) && (calNew.get(Calendar.HOUR_OF_DAY) < 20);
        } else {
            int state = calNew.get(Calendar.AM_PM);
            int hourAfter = calNew.get(Calendar.HOUR);
            if (state == Calendar.AM) {
                isPm = (hourAfter >= 8) && (hourAfter < 12);
            } else {
                // Calendar.HOUR is 0 at noon, so PM hours 0 to 7 cover 12:00 to 19:59 and match
                // the 24-hour branch.
                isPm = (hourAfter >= 0) && (hourAfter < 8);
            }
        }
        return isPm;
    }
}
