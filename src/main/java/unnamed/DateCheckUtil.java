/*
 * Tells whether a yyyy-MM-dd string names the current day or the day before. "Now" comes from
 * ServerClock.now(), and the two are compared by year and day of year through Calendar.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateCheckUtil {

    /**
     * Holds one formatter per thread because SimpleDateFormat keeps parse state. getDateFormat
     * creates it on a thread's first call.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<>();

    public static SimpleDateFormat getDateFormat() {
        if (dateFormatCache.get() == null) {
            dateFormatCache.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateFormatCache.get();
    }

    public static boolean isToday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = ServerClock.now();
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        // Throws ParseException when the text does not start with a yyyy-MM-dd date.
        Date date = getDateFormat().parse(day);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYesterday(String day) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = ServerClock.now();
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(day);
        cal.setTime(date);

        // "Now" is moved back one day first, so the calendar handles the step across a year.
        pre.add(Calendar.DAY_OF_YEAR, -1);
        // Both calendars hold the same year and day of year only when the parsed day equals the
        // shifted "now".
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }
}
