// Stand-in for the smart-home cloud SDK's network layer: whether the app runs as an SDK client, and
// the app it serves (its context, key, version and channel), and the HTTP client its requests go
// through.
package com.tuya.smart.android.network;

import android.content.Context;

import okhttp3.OkHttpClient;

public class TuyaSmartNetWork {
    public static boolean mSdk = true;
    public static Context mAppContext;
    /**
     * The app's key, version and channel id (ttid) the SDK was started with.
     */
    public static String mAppId;
    public static String mAppVersion;
    public static String mTtid;
    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static String getTtid() {
        return mTtid;
    }

    public static Context getAppContext() {
        return mAppContext;
    }
}
