package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * The rooms of a home: listed, ordered, deleted.
 */
public interface IRoomManageModel {
    void getRooms(long homeId);

    void saveRooms(long homeId, List<TRoomBean> beans);

    void deleteRoom(long homeId, TRoomBean bean);

    FamilyBean getDefaultFamilyBean();
}
