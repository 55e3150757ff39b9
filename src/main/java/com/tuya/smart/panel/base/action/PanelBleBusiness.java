/*
 * Builds an ITuyaDevice for a Bluetooth device id through SingleBleService. It returns null when
 * the service is not registered, and it throws ClassCastException if the service returns some
 * other type.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class PanelBleBusiness {

    public ITuyaDevice newBleDevice(String devId) {
        SingleBleService ability = (SingleBleService) MicroServiceManager.getInstance()
                .findServiceByInterface(SingleBleService.class.getName());
        if (ability != null) {
            return (ITuyaDevice) ability.getTuyaBleDevice(devId);
        }
        return null;
    }
}
