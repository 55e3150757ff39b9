// Stand-in for the smart-home cloud SDK's log: android.util.Log; debug lines only when switched on.
package com.tuya.smart.android.common.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class L {
    private static boolean sLogSwitcher;

    public static void setLogSwitcher(boolean on) {
        sLogSwitcher = on;
    }

    public static void v(String tag, String msg) {
        if (sLogSwitcher) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sLogSwitcher) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInLocal(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logServer(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logServer(String tag, JSONObject record) {
        logServer(tag, record == null ? null : record.toJSONString());
    }

    public static boolean getLogStatus() {
        return sLogSwitcher;
    }
}
