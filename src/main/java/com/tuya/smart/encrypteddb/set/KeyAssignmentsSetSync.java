package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.android.base.mmkv.util.GlobalMMKVManager;

/**
 * Values kept for the whole app (not per user), read and written at once.
 */
public final class KeyAssignmentsSetSync {

    private KeyAssignmentsSetSync() {
    }

    public static boolean getBooleanGlobal(String key, boolean defValue) {
        return GlobalMMKVManager.getMMKVManager().getBoolean(key, defValue);
    }

    public static void putGlobal(String key, boolean value) {
        GlobalMMKVManager.getMMKVManager().putBoolean(key, value);
    }
}
