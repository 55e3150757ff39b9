package unnamed;

import android.content.res.Resources;

/**
 * The height of the system status bar.
 */
public class StatusBarUtil {

    /**
     * The status bar height in pixels; 0 when the system gives none.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
