// Stand-in for the cloud SDK's common helper: the app's language.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
