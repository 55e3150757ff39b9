// Stand-in for the cloud SDK's common helper: the app's language and the phone's country.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class TyCommonUtil {
    /**
     * The phone's country, in letters (as the SIM card or else the language settings give it);
     * the fallback when neither does.
     */
    public static String getCountryCode(Context context, String fallback) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return country == null || country.isEmpty() ? fallback : country.toUpperCase(Locale.ROOT);
    }

    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
