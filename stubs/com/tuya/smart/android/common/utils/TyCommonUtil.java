// Stand-in for the cloud SDK's common helper: the app's language, the phone's country and time
// zone.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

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

    /**
     * The phone's time zone id, such as "Asia/Shanghai".
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The phone's time zone as its offset from GMT, such as "+08:00".
     */
    public static String getTimeZone() {
        return getTimezoneGCMById(getTimeZoneId());
    }

    /**
     * The offset from GMT of the zone of an id, now, such as "+08:00" for "Asia/Shanghai" and
     * "-03:30" for "America/St_Johns" (an unknown id is GMT).
     */
    public static String getTimezoneGCMById(String timezoneId) {
        int minutes = TimeZone.getTimeZone(timezoneId).getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.ROOT, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
