/*
 * Manager for devices that are neither mesh nor Bluetooth. It creates an SDK device instance for
 * the device id and registers itself as its listener, so events reach the base class's forwarding
 * methods. Commands are sent through that instance, and onDestroy unregisters and destroys it.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusWifiDevManager extends OperateAndStatusDevManager {

    private static final String TAG = "OperateAndStatusDevManager";

    private ITuyaDevice mTuyaDevice;

    public OperateAndStatusWifiDevManager(DeviceBean data, OnDeviceStatusListener listener) {
        super(data, listener);
        // Must be created before register, which uses it. No method here checks it for null, so
        // every call relies on this instance being set.
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(data.getDevId());
        register(data);
    }

    @Override
    protected void register(DeviceBean data) {
        mTuyaDevice.registerDevListener(this);
    }

    @Override
    public void onDestroy() {
        mTuyaDevice.unRegisterDevListener();
        mTuyaDevice.onDestroy();
    }

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        mTuyaDevice.publishDps(dps, callback);
    }

}
