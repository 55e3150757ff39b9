/*
 * Gives the width in pixels of the activity's default display by filling a new DisplayMetrics from
 * it.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen.
 */
public class WidgetUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
