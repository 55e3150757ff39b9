/*
 * Holds the application, channel and debug flag in static fields that setup fills. Until setup
 * runs, getAppContext and getTtid return null and getVersionName returns "".
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.utils.CommonUtil;

/**
 * The smart-home part's build facts: its application, channel (ttid), version and debug flag.
 */
public class AppEnvironment {
    public static boolean isDebug;
    private static Application sApplication;
    private static String sTtid;

    /**
     * Call this at start, before any getter; a later call replaces all three values.
     */
    public static void setup(Application application, String channel, boolean debug) {
        sApplication = application;
        sTtid = channel;
        isDebug = debug;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static String getTtid() {
        return sTtid;
    }

    public static String getVersionName() {
        return sApplication == null ? "" : CommonUtil.getAppVersionName(sApplication);
    }
}
