package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Guards against repeated taps: a tap within MIN_INTERVAL_MS of the one before counts as too
 * fast. Also tells whether an app is installed.
 */
public class FastClickChecker {

    public static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime = -MIN_INTERVAL_MS;

    /**
     * Whether this tap came too soon after the last one; every call counts as a tap.
     */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /**
     * Whether this tap may act, that is, is not too fast.
     */
    public static boolean isAllowed(Context context) {
        return !isFastClick();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
