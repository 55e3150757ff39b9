/*
 * Locates and prepares the on-disk copy of the base JS bundle: the storage root under the app's
 * files directory, and a per-app-version bundle file copied from assets when absent.
 */
package com.tuya.smart.panel.reactnative.utils;

import com.tuya.smart.api.MicroContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppGlobals;

public class SplitBundleFileUtil {
    public static final String BASE_BUNDLE = "base.jsbundle";

    public static String storageBasePath() {
        return MicroContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + "rn";
    }

    public static String currentVersionBaseBundlePath() {
        // The app version name is prefixed to the file name, so after an app update a new file is
        // looked for and copied again.
        return storageBasePath() + File.separator + AppGlobals.appVersionName + BASE_BUNDLE;
    }

    public static void createStorageBasePathIfNeed() {
        File baseFile = new File(storageBasePath());
        if (!baseFile.exists()) {
            baseFile.mkdir();
        }
    }

    /**
     * Returns true when the file already exists or the copy completes; a failed copy deletes the
     * partial file so the next call tries again.
     */
    public static boolean copyBaseBundleIfNeed() {
        boolean ret = false;
        String destPath = currentVersionBaseBundlePath();
        File file = new File(destPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                try (InputStream is = MicroContext.getApplication().getAssets().open("split/" + BASE_BUNDLE);
                     OutputStream os = new FileOutputStream(file)) {
                    // Copies in 1024-byte chunks until read returns no more bytes.
                    byte bytes[] = new byte[1024];
                    int len;
                    while ((len = is.read(bytes)) > 0) {
                        os.write(bytes, 0, len);
                    }
                }
                ret = true;
            } catch (Exception e) {
                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e1) {
                    }
                }
            }
        } else {
            ret = true;
        }
        return ret;
    }
}
