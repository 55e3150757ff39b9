/*
 * Builds paths to public media folders and app-private directories, and measures and formats
 * directory sizes. getInternalCacheDirectory resolves the app's files directory once and stores
 * its absolute path in preferences. Later calls, getDeletableDirectory included, return that
 * stored string without asking the application again. getTotalSize adds up getDirSize over a list
 * of paths and hands the byte count to formatSize.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 管理内部缓存文件夹以及其它文件路径例如DCIM等路径
 */
public class FileUtils {


    /**
     * DCIM文件夹下面
     */
    public static String getDcimPath() {
        // This is a public folder on external storage, and its path is returned whether or not the
        // folder exists yet.
        File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return dcimFile.getAbsolutePath();
    }

    /**
     * Movies文件夹
     */
    public static String getMoviesPath() {
        File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        return dcimFile.getAbsolutePath();
    }

    /**
     * 获取内部存储的files目录路径，并缓存在PreferencesUtil中
     */
    public static String getInternalCacheDirectory() {
        // Any stored value takes precedence, because the application's files directory is
        // consulted only while this key is empty.
        String tuyaCacheDirectory = PreferencesUtil.getString("tuya_cache_internal_directory");
        if (TextUtils.isEmpty(tuyaCacheDirectory)) {
            /* 默认的  data/package/files/  */
            File file = TuyaSmartSdk.getApplication().getFilesDir();
            String internalCacheDirectory = file.getAbsolutePath();
            if (!TextUtils.isEmpty(internalCacheDirectory)) {
                //没有内部路径，设置一个
                PreferencesUtil.set("tuya_cache_internal_directory", internalCacheDirectory);
                return internalCacheDirectory;
            } else {
                return "";
            }
        } else {
            return tuyaCacheDirectory;
        }
    }

    /**
     * 使用deletable
     */
    public static String getDeletableDirectory() {
        String directory = getInternalCacheDirectory();
        if (TextUtils.isEmpty(directory)) {
            return "";
        } else {
            // The result ends with a separator, as in <files>/deletable/, so callers can append
            // file names directly. Nothing here creates the folder.
            return directory + File.separator + "deletable" + File.separator;
        }
    }

    /**
     * 获取文件夹大小
     * <p>
     *
     * @param file File类型.
     * @return size Long类型 返回文件夹大小
     */
    public static long getDirSize(File file) throws Exception {
        long size = 0;
        // listFiles returns null for a plain file, a missing path or an unreadable directory. A
        // plain file returns its own length, and the other cases count as 0.
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return file.isFile() ? file.length() : 0;
        }
        // 如果是文件夹，则递归调用该方法，直到最里面一层的文件，然后由内向外叠加
        for (File aFileList : fileList) {
            if (aFileList.isDirectory()) {
                size = size + getDirSize(aFileList);
            } else {
                size = size + aFileList.length();
            }
        }
        return size;
    }


    /**
     * 转化文件大小，小于1M时以KB表示
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("###.##");
        // Sizes under 1 MiB (1048576 bytes) are shown in KB and larger ones in M, each with at
        // most two decimals and no trailing zeros. For example, 1536 bytes gives 1.5KB and 3145728
        // bytes gives 3M.
        float f = (float) size / (float) (1024 * 1024);
        if (f < 1.0f) {
            float f2 = (float) size / (float) (1024);
            return df.format(new Float(f2).doubleValue()) + "KB";
        } else {
            return df.format(new Float(f).doubleValue()) + "M";
        }
    }


    public static String getTotalSize(List<String> pathList) {
        long totalSize = 0;
        for (String path : pathList) {
            try {
                // Any exception from one path is swallowed, and that path adds nothing to the
                // total.
                totalSize += getDirSize(new File(path));
            } catch (Exception e) {
            }
        }
        return formatSize(totalSize);
    }


    public static File getAppDirectory(Context context, String subDirectoryName) {
        File appCacheDir;
        // An empty or null name selects the cache directory itself; otherwise a subfolder of the
        // files directory, not of the cache, is used.
        if (TextUtils.isEmpty(subDirectoryName)) {
            appCacheDir = context.getCacheDir();
        } else {
            appCacheDir = new File(context.getFilesDir(), subDirectoryName);
        }

        // A failure to create the folder is only logged and the File is returned anyway, so
        // callers cannot assume it exists.
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
            L.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }


}
