package com.tuya.smart.utils;

import com.tuya.smart.android.common.utils.L;

/**
 * The framework's log, written through L. Callers ask getLogStatus before building costly debug
 * messages.
 */
public class SmartLog {

    public static boolean getLogStatus() {
        return L.getLogStatus();
    }

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        L.e(tag, msg);
    }
}
