/*
 * Formats a millisecond timestamp using the pattern and time zone of the caller's DateFormat.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日期格式化助手类
 */
public final class DateFormatUtils {

    public static String formatDate(final long timeStamp, final DateFormat dateFormatter) {

        return dateFormatter.format(new Date(timeStamp));
    }
}
