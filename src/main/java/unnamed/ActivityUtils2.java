/*
 * Static helpers that forward activity-finishing and foreground-activity lookups to
 * ActivityStackUtil, plus three build constants. The four lifecycle hooks have empty bodies, so
 * calling them changes no stack state; all stack bookkeeping stays inside ActivityStackUtil.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.tuya.smart.utils.ActivityStackUtil;

public class ActivityUtils2 {

    /**
     * These constants are read once, when the class initializes, from the running device's Build
     * fields, and stay fixed for the rest of the process.
     */
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String deviceModel = Build.MODEL;

    @Deprecated
    public static void exitApp() {
        ActivityStackUtil.exitApplication();
    }

    @Deprecated
    public static void finishActivity() {
        ActivityStackUtil.finishActivity();
    }

    @Deprecated
    public static void finishOtherActivityNamed(String finalActivityName) {
        ActivityStackUtil.finishOtherActivity(finalActivityName);
    }

    @Deprecated
    public static void finishOtherActivities() {
        ActivityStackUtil.finishOtherActivity();
    }

    @Deprecated
    public static void finishLastActivities(int lastNum) {
        // lastNum is passed through unchecked, so ActivityStackUtil decides what happens when it
        // is zero, negative or larger than the stack.
        ActivityStackUtil.finishLastActivity(lastNum);
    }

    @Deprecated
    public static void onActivityCreated(Activity activity) {
    }

    @Deprecated
    public static void onActivityStarted(Activity activity) {
    }

    @Deprecated
    public static void onActivityResumed(Activity activity) {
    }

    @Deprecated
    public static void onActivityPaused(Activity activity) {
    }

    @Deprecated
    public static Activity getForegroundActivity() {
        return ActivityStackUtil.getForeActivity();
    }

}
