package unnamed;

import android.os.SystemClock;

/**
 * Tells a tap that follows the one before too closely (within half a second), so it is ignored.
 */
public class FastClickChecker {

    private static final long MIN_INTERVAL_MS = 500;

    private static long sLastClickTime = -MIN_INTERVAL_MS;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
