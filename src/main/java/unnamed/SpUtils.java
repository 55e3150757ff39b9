/*
 * Wraps one private SharedPreferences file per name. The wrapper for each name is cached in a
 * static map, so repeated getInstance calls with the same name return the same object. A null or
 * whitespace-only name maps to the file "spUtils". Creating a wrapper needs AppUtils2's
 * application context to be available.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

/**
 * SharedPreferences 工具类
 */

public final class SpUtils {

    private static SimpleArrayMap<String, SpUtils> instances = new SimpleArrayMap<>();

    private SharedPreferences prefs;

    private SpUtils(final String spName) {
        prefs = AppUtils2.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 获取SpUtils实例。
     */

    public static SpUtils getInstance(final String spName) {
        String sp = spName;

        // For example, null, "" and "  " all resolve to "spUtils".
        if (isBlank(sp)) {
            sp = "spUtils";
        }

        SpUtils spUtils = instances.get(sp);
        if (spUtils == null) {
            spUtils = new SpUtils(sp);
            instances.put(sp, spUtils);
        }

        return spUtils;
    }


    /**
     * 获取键值
     */

    public String getString(@NonNull final String key, @NonNull final String defVal) {
        return prefs.getString(key, defVal);
    }

    /**
     * 获取键值，默认为 -1
     */

    public long getLong(@NonNull final String key) {
        // A stored value of -1 cannot be told apart from a missing key.
        return getLongOrDefault(key, -1);
    }

    public long getLongOrDefault(@NonNull final String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 判断字符串是否为 null 或全为空格
     *
     * @param s 待校验字符串
     * @return {@code true}: null 或全空格<br> {@code false}: 不为 null 且不全空格
     */

    private static boolean isBlank(final String s) {
        if (s == null) return true;

        // Character.isWhitespace also counts tabs and newlines. An empty string skips the loop and
        // counts as blank.
        for (int i = 0, len = s.length(); i < len; ++i) {

            if (!Character.isWhitespace(s.charAt(i))) return false;
        }

        return true;
    }
}
