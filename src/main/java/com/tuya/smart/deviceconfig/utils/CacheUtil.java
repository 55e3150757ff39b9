/*
 * Converts dp to pixels, builds local cache file paths and checks whether a cached file exists. A
 * cache file path joins the cache directory, the given url string, the version value and the
 * current language. Changing either version or the language therefore gives a different file.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.io.File;

import unnamed.FileUtils;
import unnamed.PathConstants;

public class CacheUtil {
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 10dp at density 2.75
        // gives 27.5 + 0.5, which is 28.
        return (int) (dp * density + 0.5f);
    }

    public static String getCachePath() {
        return FileUtils.getDeletableDirectory() + PathConstants.DT_PATH + File.separator;
    }

    /**
     * Public and mutable; it is part of every name built by getCacheFile.
     */
    public static String version = "2";

    public static String getCacheFile(final Context context, String url) {
        return getCachePath() + url + version + TyCommonUtil.getLang(context);
    }

    /**
     * Only FILE_STATE_VALID or FILE_STATE_UNEXIST can come back; existence is the only test.
     */
    public static int getFileState(String localPath) {
        File file = new File(localPath);
        if (file.exists()) {
            return FILE_STATE_VALID;
        }
        return FILE_STATE_UNEXIST;
    }

    public static final int FILE_STATE_VALID = 1;
    public static final int FILE_STATE_INVALID = 2;
    public static final int FILE_STATE_UNEXIST = 3;

    public static final String EZ_WIFI_CONFIG_INFO = "ez_wifi_config_info";

}
