package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the skin files are kept: the folder "skin" of the app's files.
 */
public class SkinStorage {

    public static String SKIN_DIR;

    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "skin");
        dir.mkdirs();
        SKIN_DIR = dir.getPath();
    }
}
