// Stand-in for the cloud SDK's home: one of the user's homes, by id.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaHome {
    /**
     * Adds devices that joined with a token of no home to this home.
     */
    void bindNewConfigDevs(List<String> devIds, IResultCallback callback);

    /**
     * The home as the phone holds it; null when it holds none.
     */
    HomeBean getHomeBean();

    /**
     * The home with its rooms, devices and groups, from the cloud.
     */
    void getHomeDetail(ITuyaHomeResultCallback callback);

    /**
     * Renames the home and sets where it is.
     */
    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    /**
     * As updateHome, and gives the home rooms of these names: in place of its rooms when
     * replaceRooms, else besides them.
     */
    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean replaceRooms,
                    IResultCallback callback);

    void addRoom(String name, ITuyaRoomResultCallback callback);

    /**
     * Accepts or declines the invitation into this home.
     */
    void joinFamily(boolean accept, IResultCallback callback);

    /**
     * A group of devices of the home, of one product; its id comes back.
     */
    void createGroup(String productId, String name, List<String> devIds, ITuyaResultCallback<Long> callback);

    /**
     * The rooms of the home, from the cloud.
     */
    void queryRoomList(ITuyaGetRoomListCallback callback);

    /**
     * Puts the home's devices and groups in the order given (the home's id as text).
     */
    void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback);

    /**
     * Puts the home's rooms in the order of these ids.
     */
    void sortRoom(List<Long> roomIds, IResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    /**
     * Removes the home, with its rooms, devices, groups and members.
     */
    void dismissHome(IResultCallback callback);
}
