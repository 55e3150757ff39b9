/*
 * Builds a cache path for a caller-chosen subfolder name. It prefers the app's external cache
 * directory and falls back to internal cache storage when external storage is both unmounted and
 * removable, or when the external directory is unavailable.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

@TargetApi(value = Build.VERSION_CODES.GINGERBREAD)
public class CacheDirUtil {
    public static File getExternalCacheDirectory(Context applicationContext) {
        return applicationContext.getExternalCacheDir();
    }

    public static boolean isExternalStorageRemovable() {
        // When hasGingerbread is false, storage is treated as removable, so only a mounted state
        // can select the external directory.
        return ApiLevelUtil.hasGingerbread() ? Environment.isExternalStorageRemovable() : true;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !isExternalStorageRemovable()) {
            File cacheDirectory = getExternalCacheDirectory(context);
            if (cacheDirectory != null) {
                cacheDirectory = getExternalCacheDirectory(context);
                if (cacheDirectory != null) {
                    cachePath = cacheDirectory.getPath();
                } else {
                    cachePath = context.getCacheDir().getPath();
                }
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // The File is only a path and nothing here creates the directory; e.g. uniqueName "images"
        // gives the chosen cache directory plus "/images".
        return new File(cachePath + File.separator + uniqueName);
    }
}
