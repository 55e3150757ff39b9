/*
 * Keeps one lazily created holder for a home id, seeded from the family service's current home
 * when that service is found and left at 0 otherwise.
 */
package com.tuya.smart.sharedevice.utils;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class DeviceInfoUtil {
    private long homeId;

    private static DeviceInfoUtil instance;

    /**
     * The home id is read only once, here, so a later home change is seen only through setHomeId.
     */
    private DeviceInfoUtil() {
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (null != absFamilyService) {
            homeId = absFamilyService.getCurrentHomeId();
        }
    }

    public static DeviceInfoUtil getInstance() {
        if (instance == null) {
            instance = new DeviceInfoUtil();
        }
        return instance;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long mHomeId) {
        this.homeId = mHomeId;
    }
}
