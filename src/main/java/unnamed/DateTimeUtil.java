package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the app server, "yyyyMMddHHmmss" in UTC, as local times of the same form.
 */
public class DateTimeUtil {

    private static final String PATTERN = "yyyyMMddHHmmss";

    /** The local time of a UTC time; the text itself when it can't be read. */
    public static String utcToLocal(String utc) {
        SimpleDateFormat in = new SimpleDateFormat(PATTERN, Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).format(in.parse(utc));
        } catch (ParseException e) {
            return utc;
        }
    }

    /** Whether a local time ("yyyyMMdd..." first) is of today. */
    public static boolean isToday(String local) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return local != null && local.startsWith(today);
    }
}
