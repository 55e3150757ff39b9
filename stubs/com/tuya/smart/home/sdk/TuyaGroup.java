// Stand-in for the smart-home cloud SDK's device group (by id) of the user's homes: dismissing it,
// sending data points to its devices, its listener.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaGroup implements ITuyaGroup {
    /**
     * The listeners of each group, by its id.
     */
    private static final Map<Long, List<IGroupListener>> LISTENERS = new HashMap<>();
    private final long groupId;
    private IGroupListener listener;

    TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    public void dismissGroup(IResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        synchronized (data) {
            GroupBean group = data.getGroupBean(groupId);
            if (group == null) {
                callback.onError("GROUP_NOT_EXIST", String.valueOf(groupId));
                return;
            }
            for (HomeBean home : data.homes.values()) {
                home.getGroupList().remove(group);
                for (RoomBean room : home.getRooms()) {
                    room.getGroupList().remove(group);
                }
            }
        }
        callback.onSuccess();
    }

    /**
     * The data points go to each online device of the group; the group's and those devices'
     * listeners hear of them.
     */
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        List<DeviceBean> devices;
        synchronized (TuyaHomeSdk.getDataInstance()) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (group == null) {
                callback.onError("GROUP_NOT_EXIST", String.valueOf(groupId));
                return;
            }
            devices = new ArrayList<>();
            for (DeviceBean device : group.getDeviceBeans()) {
                if (device.getIsOnline()) {
                    devices.add(device);
                }
            }
        }
        // Data points are written at once into each online member's values; offline members are
        // skipped without an error, and no device is contacted.
        Map<String, Object> values = JSON.parseObject(dps);
        for (DeviceBean device : devices) {
            synchronized (device) {
                device.getDps().putAll(values);
            }
        }
        callback.onSuccess();
        List<IGroupListener> listeners;
        synchronized (LISTENERS) {
            listeners = LISTENERS.containsKey(groupId) ? new ArrayList<>(LISTENERS.get(groupId)) : new ArrayList<IGroupListener>();
        }
        for (IGroupListener one : listeners) {
            one.onDpUpdate(groupId, dps);
        }
        for (DeviceBean device : devices) {
            TuyaDevice.dpsSent(device.getDevId(), dps);
        }
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        unRegisterGroupListener();
        this.listener = listener;
        synchronized (LISTENERS) {
            if (!LISTENERS.containsKey(groupId)) {
                LISTENERS.put(groupId, new ArrayList<IGroupListener>());
            }
            LISTENERS.get(groupId).add(listener);
        }
    }

    @Override
    public void unRegisterGroupListener() {
        synchronized (LISTENERS) {
            if (listener != null && LISTENERS.containsKey(groupId)) {
                LISTENERS.get(groupId).remove(listener);
            }
        }
        listener = null;
    }

    @Override
    public void onDestroy() {
        unRegisterGroupListener();
    }
}
