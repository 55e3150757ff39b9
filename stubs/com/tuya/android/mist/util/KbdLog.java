// Stand-in for the Mist template engine's log.
package com.tuya.android.mist.util;

import android.util.Log;

public class KbdLog {
    public static void e(String msg) {
        Log.e("Mist", msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e("Mist", msg, tr);
    }
}
