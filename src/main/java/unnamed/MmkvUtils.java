/*
 * Thin static wrappers that read and write keys in the global MMKVManager, fetched again on every
 * call.
 */
package unnamed;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.tuya.smart.android.common.utils.L;

/**
 * 通过全局MMKVManager读写键值
 */
public class MmkvUtils {

    /**
     * A missing key reads as its default: an empty string, false or 0.
     */
    public static String getString(String key) {
        return getMMKVManager().getString(key, "");
    }

    public static Boolean getBoolean(String key) {
        return getMMKVManager().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return getMMKVManager().getInt(key, 0);
    }


    public static void putString(String key, String b) {
        // Each string write logs both the key and the value at debug level.
        L.d("StencilApp", "key: " + key + " b: " + b);
        getMMKVManager().putString(key, b);
    }

    public static void putBoolean(String key, boolean b) {
        getMMKVManager().putBoolean(key, b);
    }

    public static void putInt(String key, int b) {
        getMMKVManager().putInt(key, b);
    }

    public static void remove(String key) {
        getMMKVManager().remove(key);
    }

    private static MMKVManager getMMKVManager() {
        return GlobalMMKVManager.getMMKVManager();
    }


}
