/*
 * Reads the display metrics of the context's resources to turn dp into pixels and to give the
 * screen's pixel width and height.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;

/**
 * Sizes of the smart-home views.
 */
public class Utils {

    public static int convertDpToPixel(Context context, int dp) {
        // 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenDispalyHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
