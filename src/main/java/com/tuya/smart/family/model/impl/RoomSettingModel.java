/*
 * Edits one room. save moves a chosen set of devices and groups through the room SDK,
 * getRoomDevice splits a home's entries into those inside and outside a room, and updateRoom
 * renames it. Results are sent with the WHAT_ codes below. getRoomDevice answers synchronously;
 * the other two answer from SDK callbacks.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSettingModel extends BaseModel implements IRoomSettingModel {

    public static final int WHAT_GET_ROOM_DEVICES = 1;
    public static final int WHAT_ROOM_SETTING_SAVE_SUC = 2;
    public static final int WHAT_ROOM_SETTING_SAVE_FAIL = 3;
    public static final int WHAT_UPDATE_ROOM_SUC = 4;
    public static final int WHAT_UPDATE_ROOM_FAIL = 5;
    /**
     * Holds the id and type pairs built by the last save call; it is replaced on each call.
     */
    private List<DeviceAndGroupInRoomBean> mList;

    public RoomSettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void save(long roomId, List<DeviceInRoomBean> listin, List<DeviceInRoomBean> list) {
        // Only listin is converted. Each entry keeps just its id and its group-or-device type.
        mList = new ArrayList<>();
        DeviceAndGroupInRoomBean bean;
        for (DeviceInRoomBean listBean : listin) {
            bean = new DeviceAndGroupInRoomBean();
            bean.setId(listBean.getId());
            bean.setType(listBean.getType());
            mList.add(bean);
        }

        TuyaHomeSdk.newRoomInstance(roomId).moveDevGroupListFromRoom(mList, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_ROOM_SETTING_SAVE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_ROOM_SETTING_SAVE_SUC, "");
            }
        });

    }

    @Override
    public void getRoomDevice(TRoomBean bean, long homeId, ArrayList<DeviceInRoomBean> deviceInRoomBeans) {
        ArrayList<DeviceInRoomBean> listIn = bean.getIds();
        if (listIn == null) {
            listIn = new ArrayList<>();
        }
        if (deviceInRoomBeans == null) {
            deviceInRoomBeans = new ArrayList<>();
        }

        // Removes the room's own entries from deviceInRoomBeans by equals, changing the caller's
        // list in place when one was passed. A null argument gives an empty outRoom list, and a
        // room with no ids gives an empty inRoom list.
        deviceInRoomBeans.removeAll(listIn);

        // The result is a map with keys inRoom and outRoom, and both are always present.
        Map<String, ArrayList<DeviceInRoomBean>> map = new HashMap<>();
        map.put("inRoom", listIn);
        map.put("outRoom", deviceInRoomBeans);
        resultSuccess(WHAT_GET_ROOM_DEVICES, map);
    }

    @Override
    public void updateRoom(TRoomBean bean) {
        TuyaHomeSdk.newRoomInstance(bean.getRoomId()).updateRoom(bean.getName(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_ROOM_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_ROOM_SUC, null);
            }
        });
    }
}
