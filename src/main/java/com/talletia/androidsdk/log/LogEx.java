/*
 * Filters each message by comparing the ordinal of its level with the level set last; only
 * messages at or above that level reach android.util.Log. The long names do the filtering, and the
 * short names and log forward to them.
 */
package com.talletia.androidsdk.log;

import android.util.Log;

/**
 * The SDK's log: writes to logcat the messages at or above the level set by setLogLevel. The short
 * names are the same levels: b/log debug, c/i info, d warn, e error.
 */
public class LogEx {

    public enum LogLevelType {
        TYPE_LOG_LEVEL_DEBUG,
        TYPE_LOG_LEVEL_INFO,
        TYPE_LOG_LEVEL_WARN,
        TYPE_LOG_LEVEL_ERROR
    }

    /**
     * At the default debug level, every message is written.
     */
    private static LogLevelType logLevel = LogLevelType.TYPE_LOG_LEVEL_DEBUG;

    public static void setLogLevel(LogLevelType level) {
        logLevel = level;
    }

    private static boolean isLoggable(LogLevelType level) {
        // For example, with the level set to WARN (ordinal 2), debug (0) and info (1) are dropped,
        // while warn (2) and error (3) are written.
        return level.ordinal() >= logLevel.ordinal();
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(LogLevelType.TYPE_LOG_LEVEL_DEBUG)) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggable(LogLevelType.TYPE_LOG_LEVEL_INFO)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(LogLevelType.TYPE_LOG_LEVEL_WARN)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(LogLevelType.TYPE_LOG_LEVEL_ERROR)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void b(String tag, String msg) {
        debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * d forwards to warn and is filtered at the warn level, not at the debug level.
     */
    public static void d(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
