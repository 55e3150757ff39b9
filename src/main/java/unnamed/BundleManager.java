/*
 * Builds file paths for React Native bundles, H5 temporary folders and per-product text files, all
 * under the deletable directory. It checks whether bundles are present and deletes temporary UI
 * folders. A bundle folder is named by buildUiKey, and resolveRnPath puts it under the "rn" root,
 * so isMainBundleReady checks rn/<key>/main.jsbundle.
 */
package unnamed;

import com.tuya.smart.utils.FileUtil;

import java.io.File;

public class BundleManager {
    public static boolean isMainBundleReady(String uiId, String uiVersion, String commonRNVersion) {
        return isBundleReady(uiId, uiVersion, commonRNVersion, "main.jsbundle");
    }

    public static boolean isBusiBundleReady(String uiId, String uiVersion, String commonRNVersion) {
        return isBundleReady(uiId, uiVersion, commonRNVersion, "android.busi.jsbundle");
    }

    /**
     * Ready means the folder exists and the bundle file exists with a length above zero; an empty
     * file counts as not ready.
     */
    public static boolean isBundleReady(String uiId, String uiVersion, String commonRNVersion, String bundleName) {
        String rnPath = resolveRnPath(buildUiKey(uiId, uiVersion, commonRNVersion));
        File uiDir = new File(rnPath);
        final String mainBundlePath = bundlePath(rnPath, bundleName);
        File mainJsBundleFile = new File(mainBundlePath);
        return uiDir.exists() && mainJsBundleFile.exists() && mainJsBundleFile.length() > 0;
    }

    public static void clearTmpUi(String uiId) {
        String rnPath = resolveRnPath("tmp/" + uiId);
        File uiDir = new File(rnPath);
        // listFiles returns null when the path is missing or is not a directory, so deletion
        // happens only for an existing folder with at least one entry.
        File[] files = uiDir.listFiles();
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(rnPath));
        }
    }

    public static String resolveRnPath(String rnPath) {
        return getRnRootDir() + File.separator + rnPath;
    }

    public static String bundlePath(String rnPath, String bundleName) {
        return rnPath + File.separator + bundleName;
    }

    public static String getRnRootDir() {
        // "rn" is appended directly, with no separator added, so the root path depends on the
        // deletable-directory string's own ending.
        return FileUtils.getDeletableDirectory() + "rn";
    }

    /**
     * 指定RN模板的目录
     */
    public static String getRnUiDir(String ui) {
        return getRnRootDir() + File.separator + ui;
    }

    public static String getRnDir() {
        return getRnRootDir();
    }

    public static String resolveMainBundlePath(String ui) {
        return getRnRootDir() + File.separator + mainBundlePath(ui);
    }

    public static void clearTmpUiCache(String ui, boolean isRN) {
        // Keeps only the text before the first underscore, so a key such as "abc_3_1.2" clears
        // tmp/abc.
        String id = ui.split("_")[0];
        String rnPath;
        if (isRN) {
            rnPath = getRnUiDir("tmp/" + id);
        } else {
            rnPath = H5Helper.getH5UiDir("tmp/" + id);
        }
        File uiDir = new File(rnPath);
        File[] files = uiDir.listFiles();
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(rnPath));
        }
    }


    public static String buildUiKey(String uiId, String uiVersion, String commonVersion) {
        // The common version comes before the UI version: buildUiKey("abc", "1.2", "3") gives
        // "abc_3_1.2".
        return uiId + "_" + commonVersion + "_" + uiVersion;
    }

    public static String mainBundlePath(String ui) {
        return ui + File.separator + "main.jsbundle";
    }

    public static boolean hasProductFile(String productId, long time) {
        String productFilePath = getProductFilePath(productId, time);
        File file = new File(productFilePath);
        return file.exists();
    }

    public static String getProductFilePath(String productId, long time) {
        // getProductDir already ends with a separator, so time 42 gives a file named 42.txt inside
        // the product folder.
        return getProductDir(productId) + time + ".txt";
    }

    public static String getProductDir(String productId) {
        return FileUtils.getDeletableDirectory() + PathConstants.I18N_PATH + File.separator + productId + File.separator;
    }
}
