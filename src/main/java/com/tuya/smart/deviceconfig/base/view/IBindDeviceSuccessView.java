package com.tuya.smart.deviceconfig.base.view;

import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The result page of a setup: the devices that joined (or not) and the rooms to put them in.
 */
public interface IBindDeviceSuccessView {
    void updateRoomList(List<RoomBean> rooms);

    void getRoomListFail(String error);

    void updateDevList(List<DevConfigFacadeBean> devices);

    void showButtonLoading(boolean loading);

    /**
     * The devices are in their rooms: the page closes.
     */
    void finishConfigDevsToRoom();
}
