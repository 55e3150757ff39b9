// Stand-in for the smart-home cloud SDK's room (by id) of the user's homes: putting a device of its
// home in it or taking it out (a group too), renaming it.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * A room is found by id across the homes held in memory, and its device and group lists are edited
 * in place under the data manager's lock. Each callback runs at once on the caller's thread,
 * unlike the real SDK, which sends each change to the Tuya cloud and answers later.
 */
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

    public void removeDevice(String devId, IResultCallback callback) {
        synchronized (TuyaHomeSdk.getDataInstance()) {
            RoomBean room = room();
            if (room == null) {
                callback.onError("ROOM_NOT_EXIST", String.valueOf(roomId));
                return;
            }
            java.util.Iterator<DeviceBean> it = room.getDeviceList().iterator();
            while (it.hasNext()) {
                if (it.next().getDevId().equals(devId)) {
                    it.remove();
                }
            }
        }
        callback.onSuccess();
    }

    public void addGroup(long groupId, IResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        synchronized (data) {
            RoomBean room = room();
            GroupBean group = data.getGroupBean(groupId);
            if (room == null || group == null) {
                callback.onError("ROOM_OR_GROUP_NOT_EXIST", String.valueOf(groupId));
                return;
            }
            room.getGroupList().add(group);
        }
        callback.onSuccess();
    }

    public void removeGroup(long groupId, IResultCallback callback) {
        synchronized (TuyaHomeSdk.getDataInstance()) {
            RoomBean room = room();
            if (room == null) {
                callback.onError("ROOM_NOT_EXIST", String.valueOf(roomId));
                return;
            }
            java.util.Iterator<GroupBean> it = room.getGroupList().iterator();
            while (it.hasNext()) {
                if (it.next().getId() == groupId) {
                    it.remove();
                }
            }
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

    /**
     * Sets what is in the room: it then holds the devices and groups of its home named in the
     * list, and nothing else; they leave the other rooms of the home.
     */
    public void moveDevGroupListFromRoom(java.util.List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        synchronized (data) {
            RoomBean room = room();
            HomeBean home = null;
            for (HomeBean candidate : data.userHomes()) {
                if (candidate.getRooms().contains(room)) {
                    home = candidate;
                }
            }
            if (home == null) {
                callback.onError("ROOM_NOT_EXIST", String.valueOf(roomId));
                return;
            }
            room.getDeviceList().clear();
            room.getGroupList().clear();
            for (DeviceAndGroupInRoomBean item : list) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (device.getDevId().equals(item.getId())) {
                        for (RoomBean other : home.getRooms()) {
                            other.getDeviceList().remove(device);
                        }
                        room.getDeviceList().add(device);
                    }
                }
                for (com.tuya.smart.sdk.bean.GroupBean group : home.getGroupList()) {
                    if (String.valueOf(group.getId()).equals(item.getId())) {
                        for (RoomBean other : home.getRooms()) {
                            other.getGroupList().remove(group);
                        }
                        room.getGroupList().add(group);
                    }
                }
            }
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
