// Stand-in for the cloud SDK's device (by id) of the user's homes.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TuyaDevice implements ITuyaDevice {
    /**
     * The listeners of each device, by its id.
     */
    private static final Map<String, List<IDevListener>> LISTENERS = new HashMap<>();
    private final String devId;
    private IDevListener listener;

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
            // Values go straight into the device's data points and are echoed to its listeners at
            // once, with no device replying. In the SDK, updates come from the device's own
            // report.
            device.getDps().putAll(values);
        }
        callback.onSuccess();
        dpsSent(devId, dps);
    }

    /**
     * Tells the device's listeners of the data points it was sent.
     */
    static void dpsSent(String devId, String dps) {
        List<IDevListener> listeners;
        synchronized (LISTENERS) {
            listeners = LISTENERS.containsKey(devId) ? new ArrayList<>(LISTENERS.get(devId)) : new ArrayList<IDevListener>();
        }
        for (IDevListener one : listeners) {
            one.onDpUpdate(devId, dps);
        }
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        synchronized (LISTENERS) {
            if (!LISTENERS.containsKey(devId)) {
                LISTENERS.put(devId, new ArrayList<IDevListener>());
            }
            LISTENERS.get(devId).add(listener);
        }
    }

    @Override
    public void unRegisterDevListener() {
        synchronized (LISTENERS) {
            if (listener != null && LISTENERS.containsKey(devId)) {
                LISTENERS.get(devId).remove(listener);
            }
        }
        listener = null;
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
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
