/*
 * Detects a change of system locale between calls. It stores the last seen "language$country"
 * string through StorageHelper and compares it with the current locale. A separate static flag,
 * which callers set and read, records whether detection has already happened.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;

import java.util.Locale;

public class LangChangeDetector {
    private static final String TAG = "LangChangeDetector";
    private static final String KEY_LAST_SYSTEM_LANGUAGE = "last_system_language";
    /**
     * Held only in memory, so it resets to false whenever the process starts again.
     */
    private static boolean languageDetected = false;

    /**
     * A call that finds a difference also saves the new value, so each change is reported once.
     * For example, a move from "en$US" to "fr$FR" returns true, and the next call returns false.
     * The very first call returns true because the stored default is empty.
     */
    public static boolean isLanguageChanged(Context context) {
        String lastLanguage = StorageHelper.getStringValue(KEY_LAST_SYSTEM_LANGUAGE, "");
        Locale locale;
        // From API 24 the primary locale comes from the locale list; older versions read the
        // single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getApplicationContext().getResources().getConfiguration().locale;
        }
        String currentLanguage = locale.getLanguage() + "$" + locale.getCountry();
        L.d(TAG, currentLanguage);
        if (!lastLanguage.equals(currentLanguage)) {
            StorageHelper.setStringValue(KEY_LAST_SYSTEM_LANGUAGE, currentLanguage);
            return true;
        }
        return false;
    }

    public static boolean isLanguageDetected() {
        return languageDetected;
    }

    public static void setLanguageDetected(boolean languageDetected) {
        LangChangeDetector.languageDetected = languageDetected;
    }
}
