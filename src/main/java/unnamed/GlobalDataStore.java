/*
 * Process-wide singleton holding a string-keyed map of arbitrary objects; getInstance creates the
 * one instance lazily under a class-level lock, and put guards the map with its own monitor.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class GlobalDataStore {
    private static GlobalDataStore instance = null;
    private Map<String,Object> store = new HashMap<>();

    private GlobalDataStore() {
    }

    public static GlobalDataStore getInstance() {
        synchronized (GlobalDataStore.class) {
            if (null != instance) {
                return instance;
            } else {
                instance = new GlobalDataStore();
                return instance;
            }
        }
    }

    public void put(String key, Object value) {
        synchronized (store) {
            store.put(key, value);
        }
    }

}
