package unnamed;

import android.os.Build;
import android.os.Environment;

/**
 * Checks of the platform level and of the external storage that the cache helpers ask before they
 * pick a directory.
 */
public class ApiLevelUtil {

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True when the external storage is mounted for reading and writing.
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
