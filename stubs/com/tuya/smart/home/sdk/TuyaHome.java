// Stand-in for the cloud SDK's home (by id) of the signed-in user.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

class TuyaHome implements ITuyaHome {
    private final long homeId;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public HomeBean getHomeBean() {
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        HomeBean home = getHomeBean();
        if (home == null) {
            callback.onError("HOME_NOT_EXIST", "no such home");
        } else {
            callback.onSuccess(home);
        }
    }

    @Override
    public void queryRoomList(ITuyaGetRoomListCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        List<RoomBean> rooms;
        synchronized (data) {
            HomeBean home = getHomeBean();
            if (home == null) {
                callback.onError("HOME_NOT_EXIST", "no such home");
                return;
            }
            rooms = new ArrayList<>(home.getRooms());
        }
        callback.onSuccess(rooms);
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        updateHome(name, lon, lat, geoName, null, false, callback);
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean replaceRooms,
                           IResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        synchronized (data) {
            HomeBean home = getHomeBean();
            if (home == null) {
                callback.onError("HOME_NOT_EXIST", "no such home");
                return;
            }
            home.setName(name);
            home.setLon(lon);
            home.setLat(lat);
            home.setGeoName(geoName);
            if (replaceRooms) {
                home.getRooms().clear();
            }
            if (rooms != null) {
                for (String roomName : rooms) {
                    RoomBean room = new RoomBean();
                    room.setRoomId(++data.lastId);
                    room.setName(roomName);
                    home.getRooms().add(room);
                }
            }
        }
        callback.onSuccess();
    }

    /**
     * The stand-in's users invite nobody into their homes, so there is no invitation to answer.
     */
    @Override
    public void joinFamily(boolean accept, IResultCallback callback) {
        callback.onError("INVITATION_NOT_EXIST", "no invitation to home " + homeId);
    }

    @Override
    public void addRoom(String name, ITuyaRoomResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        RoomBean room = new RoomBean();
        synchronized (data) {
            HomeBean home = getHomeBean();
            if (home == null) {
                callback.onError("HOME_NOT_EXIST", "no such home");
                return;
            }
            room.setRoomId(++data.lastId);
            room.setName(name);
            home.getRooms().add(room);
        }
        callback.onSuccess(room);
    }

    @Override
    public void createGroup(String productId, String name, List<String> devIds, ITuyaResultCallback<Long> callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        // The productId argument is ignored, so devices of any product can be put in one group.
        GroupBean group = new GroupBean();
        synchronized (data) {
            HomeBean home = getHomeBean();
            if (home == null) {
                callback.onError("HOME_NOT_EXIST", "no such home");
                return;
            }
            for (String devId : devIds) {
                DeviceBean device = data.getDeviceBean(devId);
                if (device == null || !home.getDeviceList().contains(device)) {
                    callback.onError("DEVICE_NOT_EXIST", devId);
                    return;
                }
                group.getDeviceBeans().add(device);
            }
            group.setId(++data.lastId);
            group.setName(name);
            home.getGroupList().add(group);
        }
        callback.onSuccess(group.getId());
    }

    @Override
    public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home == null) {
            callback.onError("HOME_NOT_EXIST", "no such home");
            return;
        }
        TuyaActivatorManager activator = TuyaHomeSdk.getActivatorInstance();
        synchronized (activator) {
            for (String devId : devIds) {
                DeviceBean device = activator.unbound.remove(devId);
                if (device == null) {
                    callback.onError("DEVICE_NOT_EXIST", devId);
                    return;
                }
                home.getDeviceList().add(device);
            }
        }
        callback.onSuccess();
    }

    /**
     * The items named come first, in the order given; devices and groups not named keep theirs
     * after them.
     */
    @Override
    public void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback) {
        // The homeId argument is ignored; the home that is sorted is the one this object was made
        // for.
        synchronized (TuyaHomeSdk.getDataInstance()) {
            HomeBean home = getHomeBean();
            if (home == null) {
                callback.onError("HOME_NOT_EXIST", "no such home");
                return;
            }
            List<DeviceBean> devices = new ArrayList<>();
            List<GroupBean> groups = new ArrayList<>();
            for (DeviceAndGroupInHomeBean item : list) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (device.getDevId().equals(item.getBizId()) && !devices.contains(device)) {
                        devices.add(device);
                    }
                }
                for (GroupBean group : home.getGroupList()) {
                    if (String.valueOf(group.getId()).equals(item.getBizId()) && !groups.contains(group)) {
                        groups.add(group);
                    }
                }
            }
            reorder(home.getDeviceList(), devices);
            reorder(home.getGroupList(), groups);
        }
        callback.onSuccess();
    }

    @Override
    public void sortRoom(List<Long> roomIds, IResultCallback callback) {
        synchronized (TuyaHomeSdk.getDataInstance()) {
            HomeBean home = getHomeBean();
            if (home == null) {
                callback.onError("HOME_NOT_EXIST", "no such home");
                return;
            }
            List<RoomBean> rooms = new ArrayList<>();
            for (Long roomId : roomIds) {
                for (RoomBean room : home.getRooms()) {
                    if (room.getRoomId() == roomId && !rooms.contains(room)) {
                        rooms.add(room);
                    }
                }
            }
            reorder(home.getRooms(), rooms);
        }
        callback.onSuccess();
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        synchronized (TuyaHomeSdk.getDataInstance()) {
            HomeBean home = getHomeBean();
            RoomBean found = null;
            if (home != null) {
                for (RoomBean room : home.getRooms()) {
                    if (room.getRoomId() == roomId) {
                        found = room;
                    }
                }
            }
            if (found == null) {
                callback.onError("ROOM_NOT_EXIST", String.valueOf(roomId));
                return;
            }
            home.getRooms().remove(found);
        }
        callback.onSuccess();
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        synchronized (data) {
            if (getHomeBean() == null) {
                callback.onError("HOME_NOT_EXIST", "no such home");
                return;
            }
            data.homes.remove(homeId);
            data.members.remove(homeId);
        }
        callback.onSuccess();
    }

    private static <T> void reorder(List<T> list, List<T> first) {
        List<T> rest = new ArrayList<>(list);
        rest.removeAll(first);
        list.clear();
        list.addAll(first);
        list.addAll(rest);
    }
}
