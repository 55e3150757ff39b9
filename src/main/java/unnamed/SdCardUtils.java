package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The external storage (sdcard) that the web files are kept on when it is there.
 */
public class SdCardUtils {

    /**
     * The root of the external storage; the callers add their package and module folders.
     */
    public static File getExternalDir(Context context) {
        return Environment.getExternalStorageDirectory();
    }
}
