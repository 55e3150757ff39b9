package com.tuya.smart.panel.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The screen that puts a device or group in a room: it lists the family's rooms.
 */
public interface IConfigRoomDevView {

    void updateRoomList(List<RoomBean> list);
}
