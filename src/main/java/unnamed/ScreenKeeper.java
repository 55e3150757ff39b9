/*
 * Holds a shared static Disposable for a keep-screen-on task. releaseScreenOn disposes it if it is
 * still live, clears the reference and removes FLAG_KEEP_SCREEN_ON from the window. A null window
 * or a null subscription is tolerated.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import io.reactivex.disposables.Disposable;

public class ScreenKeeper {

    public static Disposable keepAliveSubscription = null;
    private static long lastTimestamp = 0;
    /**
     * 取消屏幕常亮
     */
    public static void releaseScreenOn(Window window) {
        if (null != keepAliveSubscription && !keepAliveSubscription.isDisposed()) {
            keepAliveSubscription.dispose();
        }
        keepAliveSubscription = null;
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
