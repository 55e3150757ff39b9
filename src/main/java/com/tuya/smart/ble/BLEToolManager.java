/*
 * Lazily creates one process-wide BluetoothClient on the SDK's application context. getInstance is
 * synchronized, so concurrent first calls still build a single instance, and getTool hands out
 * that shared client.
 */
package com.tuya.smart.ble;

import android.annotation.TargetApi;
import android.os.Build;

import com.inuker.bluetooth.library.BluetoothClient;
import com.tuya.smart.sdk.TuyaSdk;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class BLEToolManager {

    private static BLEToolManager sBLEToolManager = null;
    private BluetoothClient mClient;

    private BLEToolManager() {
        mClient = new BluetoothClient(TuyaSdk.getApplication());
    }


    public static synchronized BLEToolManager getInstance() {
        if (sBLEToolManager == null) {
            sBLEToolManager = new BLEToolManager();
        }
        return sBLEToolManager;
    }

    public BluetoothClient getTool() {
        return mClient;
    }

}
