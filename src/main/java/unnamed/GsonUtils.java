/*
 * Parses JSON through a shared Gson that is held only by a soft reference, so the garbage
 * collector may drop it under memory pressure. When that happens, getGson rebuilds it on the next
 * call with the same date pattern.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;

public class GsonUtils {

    private static SoftReference<Gson> gsonCache = new SoftReference<>(null);

    private GsonUtils() {

    }

    public static <T> T fromJson(String jsonString, Type type) {
        T value = null;
        // Null or empty input returns null without parsing.
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = getGson();
            try {
                value = gson.fromJson(jsonString, type);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(GsonUtils.class.getSimpleName(), e.getMessage(), e);
            }
        }
        return value;
    }

    public static Gson getGson() {
        Gson gson = gsonCache.get();
        // Not synchronized: two threads may each build a Gson, and the last assignment is the one
        // cached.
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            gson = gsonBuilder.create();
            GsonUtils.gsonCache = new SoftReference<>(gson);
        }
        return gson;
    }
}
