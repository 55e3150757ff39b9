// Stand-in for the smart-home cloud SDK's app helper.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TuyaUtil {
    public static String getLang(Context context) {
        return TyCommonUtil.getLang(context);
    }

    /**
     * Whether the phone's language is Chinese.
     */
    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
