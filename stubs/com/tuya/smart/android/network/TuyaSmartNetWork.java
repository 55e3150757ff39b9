// Stand-in for the smart-home cloud SDK's network layer: whether the app runs as an SDK client, and
// the app it serves, and the HTTP client its requests go through.
package com.tuya.smart.android.network;

import android.content.Context;

import okhttp3.OkHttpClient;

public class TuyaSmartNetWork {
    public static boolean mSdk = true;
    public static Context mAppContext;
    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
