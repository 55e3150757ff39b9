// Stand-in for the smart-home cloud SDK's network layer: whether the app runs as an SDK client.
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
    public static boolean mSdk = true;
}
