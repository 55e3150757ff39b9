// Stand-in for the smart-home cloud SDK's network layer: whether the app runs as an SDK client, and
// the app it serves.
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {
    public static boolean mSdk = true;
    public static Context mAppContext;

    public static Context getAppContext() {
        return mAppContext;
    }
}
