// Stand-in for the cloud SDK's device (by id) of the user's homes.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

class TuyaDevice implements ITuyaDevice {
    private final String devId;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            callback.onError("DEVICE_NOT_EXIST", devId);
            return;
        }
        if (!device.getIsOnline()) {
            callback.onError("DEVICE_OFFLINE", devId);
            return;
        }
        JSONObject values = JSON.parseObject(dps);
        synchronized (device) {
            device.getDps().putAll(values);
        }
        callback.onSuccess();
    }

    /**
     * Takes the device out of its home; it goes back to pairing mode.
     */
    @Override
    public void removeDevice(IResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        DeviceBean device = data.getDeviceBean(devId);
        Long homeId = device == null ? null : data.homeOf(device);
        if (homeId == null) {
            callback.onError("DEVICE_NOT_EXIST", devId);
            return;
        }
        HomeBean home = data.getHomeBean(homeId);
        synchronized (data) {
            home.getDeviceList().remove(device);
        }
        callback.onSuccess();
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            callback.onError("DEVICE_NOT_EXIST", devId);
            return;
        }
        device.setName(name);
        callback.onSuccess();
    }
}
