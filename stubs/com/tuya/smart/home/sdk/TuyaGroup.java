// Stand-in for the smart-home cloud SDK's device group (by id) of the user's homes: dismissing it.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

public class TuyaGroup {
    private final long groupId;

    TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    public void dismissGroup(IResultCallback callback) {
        TuyaHomeDataManager data = TuyaHomeSdk.getDataInstance();
        synchronized (data) {
            GroupBean group = data.getGroupBean(groupId);
            if (group == null) {
                callback.onError("GROUP_NOT_EXIST", String.valueOf(groupId));
                return;
            }
            for (HomeBean home : data.homes.values()) {
                home.getGroupList().remove(group);
                for (RoomBean room : home.getRooms()) {
                    room.getGroupList().remove(group);
                }
            }
        }
        callback.onSuccess();
    }
}
