/*
 * Fills a string resource's format specifiers with the arguments, in the default locale.
 */
package com.tuya.smart.utils;

import android.content.Context;

/**
 * Text helpers.
 */
public class StringUtils {

    public static String format(Context context, int formatResId, Object... args) {
        return String.format(context.getString(formatResId), args);
    }
}
