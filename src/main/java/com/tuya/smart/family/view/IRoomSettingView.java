package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;

import java.util.List;

/**
 * The page of one room: what is in it and what can be put in it.
 */
public interface IRoomSettingView {
    void updateData(List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom);

    void saveSuc();

    void saveError(String error);

    void updateRoomSuc();
}
