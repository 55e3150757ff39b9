// Stand-in for the smart-home cloud SDK's phone helper: the device id is the Android id;
// IMEI and IMSI are not read (no phone identity): empty.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtil {
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}
