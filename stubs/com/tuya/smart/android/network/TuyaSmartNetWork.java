// Stand-in for the smart-home cloud SDK's network layer: whether the app runs as an SDK client, and
// the app it serves: its context, key, version and channel.
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {
    public static boolean mSdk = true;
    public static Context mAppContext;
    /**
     * The app's key, version and channel id (ttid) the SDK was started with.
     */
    public static String mAppId;
    public static String mAppVersion;
    public static String mTtid;

    public static String getTtid() {
        return mTtid;
    }

    public static Context getAppContext() {
        return mAppContext;
    }
}
