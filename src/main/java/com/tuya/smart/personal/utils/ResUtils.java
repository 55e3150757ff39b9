package com.tuya.smart.personal.utils;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.framework.util.MetaUtils;

/**
 * Values of the app's manifest.
 */
public class ResUtils {

    /**
     * The application's meta-data of the key; "" when it has none.
     */
    public static String getMetaData(Context context, String key) {
        String value = MetaUtils.getMetaData((Application) context.getApplicationContext(), key, "");
        return value == null ? "" : value;
    }
}
