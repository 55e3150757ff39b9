package com.tuya.smart.api.logger;

import android.util.Log;

/**
 * Framework log calls; they go to the logger given to SmartInitializer, or to android.util.Log
 * before one is set.
 */
public class LogUtil {
    private static ILogger sLogger;

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) {
            sLogger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) {
            sLogger.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLogger != null) {
            sLogger.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLogger != null) {
            sLogger.w(tag, msg, tr);
        } else {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) {
            sLogger.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLogger != null) {
            sLogger.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }
}
