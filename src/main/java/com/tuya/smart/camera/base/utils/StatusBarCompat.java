package com.tuya.smart.camera.base.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Colours the status bar (from Android 5).
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
