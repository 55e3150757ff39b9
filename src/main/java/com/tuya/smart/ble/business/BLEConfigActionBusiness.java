/*
 * Reports Bluetooth pairing results to a BleConfigService looked up by interface name from the
 * MicroContext service manager. Success sends the device id with an empty code and message, and
 * failure sends a null device id with the given code and message. Both methods do nothing when no
 * such service is registered.
 */
package com.tuya.smart.ble.business;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.ConfigErrorBean;

//执行蓝牙配网动作
public class BLEConfigActionBusiness {
    /**
     * These status values are the third argument of sendConfigProcess, telling the receiver which
     * outcome it got.
     */
    public static final int VALUE_STATUS_SUCCESS = 1;
    public static final int VALUE_STATUS_FAIL = 2;

    //配网过程，配网成功
    public void sendConfigSuccess(String devId, String uuid, String name, ConfigErrorBean configErrorBean) {
        // The service is looked up on every call, not cached, so a service registered later is
        // still found.
        BleConfigService bleConfigService = (BleConfigService) MicroContext.getServiceManager().findServiceByInterface(BleConfigService.class.getName());
        if (bleConfigService != null) {
            bleConfigService.sendConfigProcess(devId, uuid, VALUE_STATUS_SUCCESS, name, "", "", configErrorBean);
        }
    }

    //配网失败
    public void sendConfigFail(String uuid, String code, String name, String msg,ConfigErrorBean configErrorBean) {
        BleConfigService bleConfigService = (BleConfigService) MicroContext.getServiceManager().findServiceByInterface(BleConfigService.class.getName());
        if (bleConfigService != null) {
            bleConfigService.sendConfigProcess(null, uuid, VALUE_STATUS_FAIL, name, code, msg,configErrorBean);
        }
    }
}
