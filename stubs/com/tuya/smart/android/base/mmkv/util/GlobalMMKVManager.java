// Stand-in for the cloud SDK's app-wide MMKV store.
package com.tuya.smart.android.base.mmkv.util;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

/**
 * Backed by shared preferences here, not MMKV files.
 */
public class GlobalMMKVManager {
    private static MMKVManager sManager;

    public static synchronized MMKVManager getMMKVManager() {
        if (sManager == null) {
            sManager = new MMKVManager(TuyaSmartSdk.getApplication().getSharedPreferences("tuya_mmkv", Context.MODE_PRIVATE));
        }
        return sManager;
    }
}
