package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The cache directory in the app's internal storage, for when no external storage is mounted.
 */
public class InternalCacheDirProvider {

    /**
     * Only the path is built; the directory is not created here.
     */
    public static File getCacheFile(Context context, String dirName) {
        return new File(context.getCacheDir(), dirName);
    }
}
