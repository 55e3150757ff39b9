// Stand-in for the cloud SDK's MMKV key-value store: one of the app's shared preferences files.
package com.tuya.smart.android.base.mmkv.manager;

import android.content.SharedPreferences;

/**
 * This stub keeps values in shared preferences, unlike MMKV, which uses its own memory-mapped
 * files.
 */
public class MMKVManager {
    private final SharedPreferences preferences;

    public MMKVManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
