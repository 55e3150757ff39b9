/*
 * Loads the rooms of the current home and reports the result through the handler passed to the
 * constructor. getRoomList finds the family service, reads the current home id from it, and starts
 * an asynchronous room query on that home. The SDK callback then forwards the outcome to
 * resultSuccess or resultError with one of the two codes below.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;

import java.util.List;

public class BindDeviceSucModel extends BaseModel implements IBindDeviceSucModel {
    /**
     * Message codes that the handler receives: 5 carries the room list, 6 carries the error code
     * and message.
     */
    public static final int WHAT_GET_ROOM_LIST_SUC = 5;
    public static final int WHAT_GET_ROOM_LIST_FAIL = 6;

    public BindDeviceSucModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }
    @Override
    public void getRoomList() {
        AbsFamilyService mFamilyServiceImpl= (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long gid= mFamilyServiceImpl.getCurrentHomeId();
        // The query is asynchronous, so getRoomList returns before either callback runs.
        TuyaHomeSdk.newHomeInstance(gid).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                resultSuccess(WHAT_GET_ROOM_LIST_SUC, roomBeans);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_GET_ROOM_LIST_FAIL, errorCode, errorMsg);
            }
        });
    }
}
