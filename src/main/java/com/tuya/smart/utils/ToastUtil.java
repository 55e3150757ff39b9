/*
 * Shows short toasts from text or from a string resource. The showToast overloads just forward to
 * shortToast, and the resource form resolves its text through the context.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the smart-home screens.
 */
public class ToastUtil {
    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        shortToast(context, msg);
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void showToast(Context context, int resId) {
        shortToast(context, resId);
    }
}
