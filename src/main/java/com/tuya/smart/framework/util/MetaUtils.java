/*
 * Reads one string value from the application's manifest meta-data and falls back to a
 * caller-supplied default whenever it cannot be read.
 */
package com.tuya.smart.framework.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.api.logger.LogUtil;

public class MetaUtils {
    public static String getMetaData(Application application, String metaKey, String defValue) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged as a warning and not rethrown; appInfo stays null, so the
            // caller gets defValue.
            LogUtil.w("MetaUtils", "getMetaData failed: ", e);
        }
        // Returns defValue when the lookup fails, the manifest has no meta-data or it lacks the key.
        return (appInfo == null || appInfo.metaData == null) ? defValue : appInfo.metaData.getString(metaKey, defValue);
    }
}
