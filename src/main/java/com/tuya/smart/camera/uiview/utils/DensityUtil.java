package com.tuya.smart.camera.uiview.utils;

import android.content.res.Resources;

/**
 * Lengths in pixels of the screen.
 */
public class DensityUtil {

    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
