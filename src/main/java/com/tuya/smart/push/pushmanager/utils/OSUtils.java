/*
 * Classifies the device by Build.BRAND into a ROM_TYPE, using case-insensitive substring matches
 * and OTHER as the default.
 */
package com.tuya.smart.push.pushmanager.utils;

import android.os.Build;
import android.text.TextUtils;

public class OSUtils {

    public static final String BRAND_EMUI1 = "huawei";
    public static final String BRAND_EMUI2 = "honor";
    public static final String BRAND_MIUI = "xiaomi";
    public static final String BRAND_MEIZU = "meizu";
    public static final String BRAND_OTHER = "others";

    public static ROM_TYPE getRomType() {

        ROM_TYPE romType = ROM_TYPE.OTHER;

        String brand = Build.BRAND;

        // A null or empty brand keeps OTHER.
        if (!TextUtils.isEmpty(brand)) {
            // The checks run in order and the first match wins, so a brand of "HONOR" lowercases
            // to "honor" and gives EMUI, and "Xiaomi" gives MIUI.
            if (brand.toLowerCase().contains(BRAND_EMUI1) || brand.toLowerCase().contains(BRAND_EMUI2)) {
                romType = ROM_TYPE.EMUI;
            } else if (brand.toLowerCase().contains(BRAND_MIUI)) {
                romType = ROM_TYPE.MIUI;
            } else if (brand.toLowerCase().contains(BRAND_MEIZU)) {
                romType = ROM_TYPE.MEIZU;
            }
        }
        return romType;
    }

}
