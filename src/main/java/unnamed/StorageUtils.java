package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * The places downloads are kept and their sizes, as short text such as "1.2G".
 */
public class StorageUtils {

    /**
     * The download folder of the place: 0 the phone, 1 the SD card (the phone when there is none).
     */
    public static String getStoragePath(Context context, int type) {
        File base = type == 1 ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "download").getAbsolutePath();
    }

    public static String getRomFree() {
        return free(Environment.getDataDirectory());
    }

    public static String getSdFree() {
        return free(Environment.getExternalStorageDirectory());
    }

    private static String free(File place) {
        try {
            StatFs stat = new StatFs(place.getPath());
            return format(stat.getAvailableBytes());
        } catch (IllegalArgumentException e) {
            return format(0);
        }
    }

    /**
     * The size of the files under the folder.
     */
    public static String getUsedSize(File folder) {
        return format(size(folder));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static String format(long bytes) {
        if (bytes >= 1L << 30) {
            return String.format(Locale.US, "%.1fG", bytes / (double) (1L << 30));
        }
        if (bytes >= 1L << 20) {
            return String.format(Locale.US, "%.1fM", bytes / (double) (1L << 20));
        }
        return String.format(Locale.US, "%.1fK", bytes / 1024.0);
    }
}
