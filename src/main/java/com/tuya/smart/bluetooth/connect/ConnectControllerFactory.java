/*
 * Picks the connect controller implementation for a numeric device type and returns a new instance
 * on each call.
 */
package com.tuya.smart.bluetooth.connect;

import com.tuya.smart.ble.DeviceType;

public class ConnectControllerFactory {

    public static IConnectController getBleController(int type) {
        if (type == DeviceType.SINGLE_BLE_P1) {
            return new V1BleConnectController();
        } else if (type == DeviceType.SINGLE_BLE_P2) {
            return new V2BleConnectController();
        } else if (type == DeviceType.WIFI_BLE_P1) {
            return new V1WiFiBleConfigController();
        } else if (type == DeviceType.WIFI_BLE_P3) {
            return new V2WiFiBleConfigController();
        } else {
            // Any other type, including unknown values, falls back to the V2 single-BLE
            // controller, so this method never returns null.
            return new V2BleConnectController();
        }
    }

}
