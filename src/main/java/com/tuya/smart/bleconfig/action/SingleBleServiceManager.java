/*
 * Thin wrappers that look up SingleBleService by interface name on every call and forward scan
 * filtering, configuration start and stop, and flag queries to it. When no service is registered,
 * each method does nothing, returns null, or returns 0. Both start methods pass the home id that
 * FamilyHelper reports at the moment of the call.
 */
package com.tuya.smart.bleconfig.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.SingleBleService;

import java.util.HashMap;
import java.util.Map;

import unnamed.FamilyHelper;

public class SingleBleServiceManager {
    private static final String TAG = "SingleBleServiceManager";

    /**
     * 扫描到的数据
     * @param scan
     * @param devName
     * @param address
     */
    public static String scanFilter(byte[] scan, String devName, String address) {
        SingleBleService singleBleService = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (singleBleService != null) {
            // The caller receives whatever string the service returns, or null when the service is
            // missing.
            return singleBleService.scanFilter(scan, devName, address);
        }
        return null;
    }

    /**
     * 开始 配置设备
     * @param uuid
     */
    public static void startConfig(String uuid) {
        SingleBleService singleBleService = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (singleBleService != null) {
            // Plain BLE configuration sends no extra parameters, so the map argument is null.
            singleBleService.startBleConfig(FamilyHelper.getInstance().getCurrentHomeId(), uuid, null);
        }

    }

    /**
     * 开始配置双模设备
     * @param uuid
     * @param ssid
     * @param pwd
     */
    public static void startWifiConfig(String uuid, String ssid, String pwd, String token) {
        SingleBleService singleBleService = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (singleBleService != null) {
            // The network settings travel under the keys ssid, password and token. HashMap stores
            // null values as given, so a missing token is still sent as a null entry.
            Map<String, Object> param = new HashMap<>();
            param.put("ssid", ssid);
            param.put("password", pwd);
            param.put("token", token);
            singleBleService.startBleConfig(FamilyHelper.getInstance().getCurrentHomeId(), uuid, param);
        }

    }

    /**
     * 停止配置
     * @param devUuid
     */
    public static void stopConfig(String devUuid) {
        SingleBleService singleBleService = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (singleBleService != null) {
            // The uuid passed here selects which configuration the service stops.
            singleBleService.stopBleConfig(devUuid);
        }
    }

    /**
     * @param devUuid
     * @return 0 if the service is unavailable
     */
    public static int getConfigDeviceFlag(String devUuid) {
        SingleBleService singleBleService = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (singleBleService != null) {
            return singleBleService.getConfigDeviceFlag(devUuid);
        }
        return 0;
    }
}
