/*
 * Process-wide cache of device beans keyed by device id, created lazily in a synchronized
 * getInstance; the map is public, so callers fill it directly.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceBeanCache {
    public Map<String, DeviceBean> devices = new ConcurrentHashMap<>(5);

    private static DeviceBeanCache instance = null;

    public static synchronized DeviceBeanCache getInstance() {
        if (instance == null) {
            instance = new DeviceBeanCache();
        }
        return instance;
    }

    private DeviceBeanCache() {
    }

    /**
     * Returns null for an id that is not in the map, and ConcurrentHashMap throws
     * NullPointerException for a null id.
     */
    public DeviceBean getDevice(String devId) {
        return devices.get(devId);
    }
}
