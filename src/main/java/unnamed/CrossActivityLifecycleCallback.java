package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.LauncherApplicationAgent;

/**
 * Notes in the log when the app comes to the foreground and goes to the background.
 */
public class CrossActivityLifecycleCallback implements LauncherApplicationAgent.CrossActivityLifecycleCallback {
    private static final String TAG = "CrossActivityLifecycle";

    @Override
    public void onEnterForeground(Activity activity) {
        L.i(TAG, "enter foreground: " + activity.getLocalClassName());
    }

    @Override
    public void onEnterBackground(Activity activity) {
        L.i(TAG, "enter background: " + activity.getLocalClassName());
    }
}
