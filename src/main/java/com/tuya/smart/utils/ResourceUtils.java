package com.tuya.smart.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Resource look-ups of the smart-home screens.
 */
public class ResourceUtils {
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
