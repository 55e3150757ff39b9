/*
 * Keeps at most one progress dialog in a static field, shown indeterminate and not cancelable.
 * Showing a new one dismisses the old one first, and hiding clears the field. Every method takes
 * the class lock.
 */
package com.tuya.smart.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time, with a text.
 */
public class ProgressUtil {
    private static Dialog sLoading;

    public static synchronized void showLoading(Context context, int textResId) {
        showLoading(context, context.getString(textResId));
    }

    public static synchronized void showLoading(Context context, String text) {
        // Without this the earlier dialog would stay on screen with nothing left to dismiss it.
        hideLoading();
        sLoading = ProgressDialog.show(context, null, text, true, false);
    }

    public static synchronized boolean isShowLoading() {
        return sLoading != null && sLoading.isShowing();
    }

    public static synchronized void hideLoading() {
        if (sLoading != null) {
            sLoading.dismiss();
            sLoading = null;
        }
    }
}
