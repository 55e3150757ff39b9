package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the screens keep while the app runs (the last favourites, bookmarks, ...), by key.
 */
public class CacheUtils {

    private static final Map<String, Object> CACHE = new HashMap<String, Object>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    /** The value kept under the key, or null. */
    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }
}
