package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web container's private values (such as its token), kept in the app's preferences file of
 * the given name.
 */
public class SecuritySharePreferencesUtil {
    private final SharedPreferences preferences;

    public SecuritySharePreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
