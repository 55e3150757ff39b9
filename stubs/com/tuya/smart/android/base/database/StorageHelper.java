// Stand-in for the smart-home cloud SDK's key-value store: the app's shared preferences.
package com.tuya.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class StorageHelper {
    private static SharedPreferences preferences() {
        return TuyaSmartSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE);
    }

    public static int getIntValue(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
