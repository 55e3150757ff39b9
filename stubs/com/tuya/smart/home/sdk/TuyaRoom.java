// Stand-in for the smart-home cloud SDK's room (by id) of the user's homes: putting a device of its
// home in it, renaming it.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaRoom {
    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    public void addDevice(String devId, IResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        synchronized (data) {
            RoomBean room = room();
            DeviceBean device = data.getDeviceBean(devId);
            if (room == null || device == null) {
                callback.onError("ROOM_OR_DEVICE_NOT_EXIST", devId);
                return;
            }
            room.getDeviceList().add(device);
        }
        callback.onSuccess();
    }

    public void updateRoom(String name, IResultCallback callback) {
        synchronized (TuyaHomeSdk.getDataInstance()) {
            RoomBean room = room();
            if (room == null) {
                callback.onError("ROOM_NOT_EXIST", String.valueOf(roomId));
                return;
            }
            room.setName(name);
        }
        callback.onSuccess();
    }

    private RoomBean room() {
        for (HomeBean home : TuyaHomeSdk.getDataInstance().homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    return room;
                }
            }
        }
        return null;
    }
}
