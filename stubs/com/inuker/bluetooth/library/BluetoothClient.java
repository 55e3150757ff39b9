// Stand-in for inuker BluetoothKit's client of the phone's Bluetooth (not served): made on the
// application's context; the app's BLEToolManager keeps one and calls nothing else of it yet.
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothClient {
    private final Context context;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
