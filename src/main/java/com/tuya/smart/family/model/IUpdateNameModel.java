package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Naming a home or its rooms: a new room, the names the cloud recommends, renaming.
 */
public interface IUpdateNameModel {
    void setType(String type);

    void save(long homeId, String name);

    void getRoomNames();

    void updateName(FamilyBean bean);

    void updateRoomName(long roomId, String name);

    void onDestroy();
}
