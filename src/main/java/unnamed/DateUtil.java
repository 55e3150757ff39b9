package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates to text and back, in local time or in UTC.
 */
public class DateUtil {

    /** Reads a date; iUtcFlag 1 reads it as UTC, else as local time. Null when it can't be read. */
    public static Date parseDate(String strDate, String strFormat, int iUtcFlag) {
        if (strDate == null || strFormat == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(strFormat, Locale.US);
        if (iUtcFlag == 1) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return format.parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatLocal(Date date, String strFormat) {
        return new SimpleDateFormat(strFormat, Locale.US).format(date);
    }

    public static String formatUtc(Date date, String strFormat) {
        SimpleDateFormat format = new SimpleDateFormat(strFormat, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Local time; an empty string for a null date. */
    public static String formatDate(Date date, String strFormat) {
        return date == null ? "" : formatLocal(date, strFormat);
    }

    public static String format(Date date, String strFormat) {
        return formatDate(date, strFormat);
    }

    /** The zone local times are in: the device's. */
    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static Date now() {
        return getCurrentDate();
    }

    public static Date getCurrentLocalDate() {
        return getCurrentDate();
    }

    /** The clock of UTC as a date whose local fields read it (formatDate then gives UTC time). */
    public static Date getCurrentUtcDate() {
        long now = System.currentTimeMillis();
        return new Date(now - getTimeZone().getOffset(now));
    }

    /** The date moved by amount of a Calendar field, e.g. (date, Calendar.DATE, 1) is a day later. */
    public static Date shiftDate(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
