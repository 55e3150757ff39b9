package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

/**
 * Values kept in a named SharedPreferences file of the application.
 */
public class PrefsUtils {

    /**
     * A missing key gives 0.
     */
    public static long getLong(String spName, String key) {
        return MicroContext.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE)
                .getLong(key, 0L);
    }
}
