/*
 * Device manager for single Bluetooth devices. It looks up the BLE service through MicroContext,
 * gets that service's device object for the device id, and registers itself as that object's
 * listener. This lets events reach OperateAndStatusDevManager's forwarding methods. If the service
 * or the device is unavailable, the manager stays inert: it registers nothing, onDestroy does
 * nothing, and publishDps drops the command without calling the callback.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusBLEDevManager extends OperateAndStatusDevManager {


    private ITuyaDevice mTuyaBLEDevice;

    public OperateAndStatusBLEDevManager(DeviceBean data, OnDeviceStatusListener listener) {
        super(data, listener);
        // The lookup returns null when no BLE service is available, which leaves mTuyaBLEDevice
        // null.
        SingleBleService singleBleService = (SingleBleService) MicroContext.getServiceManager().findServiceByInterface(SingleBleService.class.getName());
        if (singleBleService != null) {
            mTuyaBLEDevice = (ITuyaDevice) singleBleService.getTuyaBleDevice(data.getDevId());
        }
        if (mTuyaBLEDevice != null) {
            register(data);
        }
    }

    @Override
    protected void register(DeviceBean data) {
        if (mTuyaBLEDevice != null) {
            mTuyaBLEDevice.registerDevListener(this);
        }
    }


    @Override
    public void onDestroy() {
        if (mTuyaBLEDevice != null) {
            mTuyaBLEDevice.unRegisterDevListener();
            mTuyaBLEDevice.onDestroy();
        }

    }

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        if (mTuyaBLEDevice != null) {
            mTuyaBLEDevice.publishDps(dps, callback);
        }
    }
}
