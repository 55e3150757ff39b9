// Stand-in for the cloud SDK's device (by id) of the user's homes.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

class TuyaDevice implements ITuyaDevice {
    private final String devId;

    TuyaDevice(String devId) {
        this.devId = devId;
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
}
