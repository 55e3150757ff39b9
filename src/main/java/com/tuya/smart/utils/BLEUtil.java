package com.tuya.smart.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * The phone's Bluetooth.
 */
public class BLEUtil {

    /**
     * Whether the phone has Bluetooth and it is on.
     */
    public static boolean checkBLEEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
