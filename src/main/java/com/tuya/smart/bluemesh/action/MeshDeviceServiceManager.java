/*
 * Forwards a newly added device id to the device service found through the micro-service manager,
 * and does nothing when no such service is registered.
 */
package com.tuya.smart.bluemesh.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.panel.base.action.DeviceServiceManager;

public class MeshDeviceServiceManager extends DeviceServiceManager {

    public static void onDeviceAdd(String devId) {
        AbsDeviceService service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null){
            service.onDeviceAdd(devId);
        }
    }
}
