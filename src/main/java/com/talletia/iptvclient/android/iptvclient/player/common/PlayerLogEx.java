/*
 * Filters log calls by comparing the position of the message's level in LogLevelType with a single
 * static threshold that every caller shares. Messages that pass go to android.util.Log under the
 * caller's tag.
 */
package com.talletia.iptvclient.android.iptvclient.player.common;

import android.util.Log;

/**
 * The player's log: writes to logcat the messages at or above the level set by setLogLevel.
 */
public class PlayerLogEx {

    public enum LogLevelType {
        TYPE_LOG_LEVEL_DEBUG,
        TYPE_LOG_LEVEL_INFO,
        TYPE_LOG_LEVEL_WARN,
        TYPE_LOG_LEVEL_ERROR
    }

    /**
     * Starts at DEBUG, the lowest level, so every message is logged until setLogLevel raises the
     * threshold.
     */
    private static LogLevelType logLevel = LogLevelType.TYPE_LOG_LEVEL_DEBUG;

    public static void setLogLevel(LogLevelType level) {
        logLevel = level;
    }

    private static boolean isLoggable(LogLevelType level) {
        // Relies on the constants' declared order; for example, with the threshold at WARN
        // (ordinal 2), info (1) is dropped while warn (2) and error (3) pass.
        return level.ordinal() >= logLevel.ordinal();
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(LogLevelType.TYPE_LOG_LEVEL_DEBUG)) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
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
}
