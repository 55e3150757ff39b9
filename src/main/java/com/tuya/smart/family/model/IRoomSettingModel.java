package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One room of a home: what is in it and what is not, its name.
 */
public interface IRoomSettingModel {
    void save(long roomId, List<DeviceInRoomBean> listin, List<DeviceInRoomBean> list);

    void getRoomDevice(TRoomBean bean, long homeId, ArrayList<DeviceInRoomBean> deviceInRoomBeans);

    void updateRoom(TRoomBean bean);
}
