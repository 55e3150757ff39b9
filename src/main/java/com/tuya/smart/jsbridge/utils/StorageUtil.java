/*
 * Resolves the app's internal files directory, remembering its absolute path in preferences. It
 * also builds the "deletable" subdirectory under it, which ImagePicker uses for saved image files.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.io.File;

public class StorageUtil {

    /**
     * The tuya data storage of target directory
     * @param ctx
     */
    public static String getTuyaCacheDirectory( Context ctx) {
        // Once stored, the path is returned without touching the context; an empty path is never
        // stored, so the lookup repeats next time.
        String cacheDir = PreferencesUtil.getString("tuya_cache_internal_directory");
        if (TextUtils.isEmpty(cacheDir)) {
            File fileDir = ctx.getApplicationContext().getFilesDir();
                String dirPath = fileDir.getAbsolutePath();
                if (!TextUtils.isEmpty(dirPath)) {
                    PreferencesUtil.set("tuya_cache_internal_directory", dirPath);
                    cacheDir = dirPath;
                } else {
                    cacheDir = "";
                }
        }
        return cacheDir;
    }

    public static String getTuyaDeletableCacheDirectory(Context ctx) {
        String cacheDir = getTuyaCacheDirectory(ctx);
        if (TextUtils.isEmpty(cacheDir)){
            return "";
        }

        // Example: "/x/files" gives "/x/files/deletable/", with a trailing separator so callers
        // can append names directly; an empty base gives "".
        return cacheDir + File.separator   + "deletable" + File.separator;
    }

}
