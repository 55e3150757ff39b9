/*
 * Builds path strings for a module under the app's external, cache or files directory, with an
 * optional package-name level in between. Each result is logged before it is returned.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.tuya.smart.utils.SmartLog;

import java.io.File;

public class FileDirUtils {

    /**
     * With external storage enabled, the path is external dir/pkgName/bizModule. For example, pkg
     * p and module m give <ext>/p/m. An empty pkgName skips that level. Otherwise the cache-dir
     * path is used.
     */
    public static String getBaseDir(Application application, String pkgName, String bizModule, boolean isSdcardEnable) {
        String result;
        if (isSdcardEnable) {
            result = new StringBuilder().append(SdCardUtils.getExternalDir(application).getAbsolutePath()).append(File.separator).toString();

            if (!TextUtils.isEmpty(pkgName)) {
                result = new StringBuilder().append(result).append(pkgName).append(File.separator).toString();
            }
            result = new StringBuilder().append(result).append(bizModule).toString();
        } else {
            result = getCacheDir(application, pkgName, bizModule);
        }
        SmartLog.d("FileManager", "base path:" + result);
        return result;
    }

    public static String getCacheDir(Application application, String pkgName, String moduleName) {
        String resultPath = "";

        // When getFilesDir returns null, the result is an empty string and nothing is logged.
        if (application.getFilesDir() != null) {
            String cacheDirPath = application.getCacheDir().getAbsolutePath();
            if (!TextUtils.isEmpty(pkgName)) {
                cacheDirPath = new StringBuilder().append(cacheDirPath).append(File.separator).append(pkgName).toString();
            }
            // For example, cache dir <cache>, pkgName p and module m give <cache>/p/m. With an
            // empty pkgName the result is <cache>/m.
            resultPath = new StringBuilder().append(cacheDirPath).append(File.separator).append(moduleName).toString();
            SmartLog.d("FileManager", "base path:" + resultPath);
        }

        return resultPath;
    }

    /**
     * Uses the same layout as getCacheDir but is rooted at the files directory. Returns an empty
     * string when that directory is null.
     */
    public static String getFilesDir(Application application, String pkgName, String moduleName) {
        String resultPath = "";

        if (application.getFilesDir() != null) {

            String cacheDirPath = application.getFilesDir().getAbsolutePath();

            if (!TextUtils.isEmpty(pkgName)) {
                cacheDirPath = new StringBuilder().append(cacheDirPath).append(File.separator).append(pkgName).toString();
            }

            resultPath = new StringBuilder().append(cacheDirPath).append(File.separator).append(moduleName).toString();
            SmartLog.d("FileManager", "base path:" + resultPath);
        }
        return resultPath;
    }
}
