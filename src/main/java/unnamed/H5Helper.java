/*
 * Builds paths to H5 pages under the "h5" folder of the deletable directory, and switches an
 * activity window in or out of full screen. getH5Root and getH5Dir return the same string.
 * hasH5Index looks for h5/<ui>/index.html.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;

public class H5Helper {

    public static boolean hasH5Index(String ui) {
        String h5Path = getH5Dir() + File.separator + getIndexHtmlPath(ui);
        File uiDir = new File(h5Path);
        return uiDir.exists();
    }

    public static String getIndexHtmlPath(String ui) {
        return ui + File.separator + "index.html";
    }

    public static String getH5UiDir(String ui) {
        return getH5Root() + File.separator + ui;
    }

    public static String getH5Root() {
        return FileUtils.getDeletableDirectory() + "h5";
    }
    public static String getH5Dir() {
        return FileUtils.getDeletableDirectory() + "h5";
    }

    /**
     * 是否设置全屏
     */
    public static void setFullScreen(Activity activity, boolean toFull) {
        // Going full screen sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; leaving full screen
        // clears both.
        if (toFull) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // The modified attributes are written back with setAttributes so that the window picks
            // up the change.
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
