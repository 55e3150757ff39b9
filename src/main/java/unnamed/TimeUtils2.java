/*
 * Builds a localized string for today's date and a time-of-day greeting from a Calendar. The
 * greeting follows the system 12/24-hour setting: it reads HOUR_OF_DAY in 24-hour mode, and AM_PM
 * with HOUR otherwise. It then picks one of three string resources and upper-cases it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.tuya.smart.api.MicroContext;
import com.tuyasmart.stencil.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils2 {
    /**
     * 中文环境使用“年月日”格式，其他环境使用英文格式
     */
    @SuppressLint("JavaChineseString") public static String getDateString() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added before formatting with two digits.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        String dateString;
        if (LocaleUtils.isChineseLocale(MicroContext.getApplication())) {
            dateString = String.format("%1$d年%2$02d月%3$02d日", year,
                    month, date);
        } else {
            // This branch reads a fresh Date, not the Calendar fields above. It formats a
            // two-digit day, a space, the English abbreviated month, a space and the four-digit
            // year.
            Date currentDate = new Date();
            String y = String.format(Locale.ENGLISH, "%tY", currentDate);
            String m = String.format(Locale.ENGLISH, "%tb", currentDate);
            int d = currentDate.getDate();
            dateString = String.format("%1$02d%2$s%3$s", d, " " + m, " " + y);
        }
        return dateString;
    }


    //是否是24小时制
    public static boolean is24HourFormat(Context context) {
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // When the setting is unset, it reads as null and is treated as 12-hour.
        return null != strTimeFormat && strTimeFormat.equals("24");
    }

    public static String getTimeOfDayGreeting(Context context, Calendar c) {
        String timeOfDay = "";
        if (is24HourFormat(context)) {
            int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
            // In 24-hour mode, hours 0–5 and 18–23 map to night, 6–11 to morning and 12–17 to
            // noon; hour 14 gives noon.
            if (hourOfDay >= 0 && hourOfDay < 6) {
                timeOfDay = MicroContext.getApplication().getString(R.string.devicelist_night);
            } else if (hourOfDay >= 6 && hourOfDay < 12) {
                timeOfDay = MicroContext.getApplication().getString(R.string.devicelist_morning);
            } else if (hourOfDay >= 12 && hourOfDay < 18) {
                timeOfDay = MicroContext.getApplication().getString(R.string.devicelist_noon);
            } else if (hourOfDay >= 18 && hourOfDay <= 24) {
                timeOfDay = MicroContext.getApplication().getString(R.string.devicelist_night);
            }
        } else {
            // Calendar.HOUR runs 0-11 in both halves of the day. Here PM 0-5 maps to noon and PM
            // 6-11 to night.
            int amPm = c.get(Calendar.AM_PM);
            int hourOfDay = c.get(Calendar.HOUR);
            if (amPm == Calendar.AM) {
                // In the morning half, HOUR 0–5 maps to night and 6–11 to morning.
                if (hourOfDay >= 0 && hourOfDay < 6) {
                    timeOfDay = MicroContext.getApplication().getString(R.string.devicelist_night);
                } else if (hourOfDay >= 6 && hourOfDay <= 12) {
                    timeOfDay = MicroContext.getApplication().getString(R.string.devicelist_morning);
                }
            } else {
                if (hourOfDay >= 0 && hourOfDay < 6) {
                    timeOfDay = MicroContext.getApplication().getString(R.string.devicelist_noon);
                } else if (hourOfDay >= 6 && hourOfDay <= 12) {
                    timeOfDay = MicroContext.getApplication().getString(R.string.devicelist_night);
                }
            }
        }
        // If no branch matched, the result is an empty string; upper-casing uses the default
        // locale.
        return timeOfDay.toUpperCase();
    }
}
