/*
 * Adds rooms, renames rooms and the home, and loads recommended room names. Each is one
 * asynchronous SDK or business call, whose callback turns the outcome into resultSuccess or
 * resultError with a WHAT_ code below. The only state is the FamilyBusiness used for the
 * recommended names, which onDestroy releases.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class UpdateNameModel extends BaseModel implements IUpdateNameModel {
    /**
     * These codes are local to this model and overlap in value with the other room models' codes.
     */
    public static final int WHAT_SAVE_SUC = 1;
    public static final int WHAT_GET_ROOM_NAMES = 2;
    public static final int WHAT_UPDATE_SUC = 3;
    public static final int WHAT_UPDATE_FAIL = 4;
    public static final int WHAT_SAVE_FAIL = 5;
    public static final int WHAT_UPDATE_ROOM_SUC = 6;
    public static final int WHAT_UPDATE_ROOM_FAIL = 7;
    private FamilyBusiness mFamilyBusiness = new FamilyBusiness();

    public UpdateNameModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        mFamilyBusiness.onDestroy();
    }

    @Override
    public void setType(String type) {

    }

    @Override
    public void save(long homeId, final String name) {
        // Creates a room named name in the home. On success, only the server's name and room id
        // are copied into the TRoomBean that is sent.
        TuyaHomeSdk.newHomeInstance(homeId).addRoom(name, new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                TRoomBean roomBean = new TRoomBean();
                roomBean.setName(bean.getName());
                roomBean.setRoomId(bean.getRoomId());
                resultSuccess(WHAT_SAVE_SUC, roomBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_SAVE_FAIL, errorCode, errorMsg);
            }
        });

    }

    @Override
    public void getRoomNames() {
        mFamilyBusiness.getRecommendRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean> roomCheckBeans, String apiName) {
                // A failed lookup is reported under WHAT_UPDATE_ROOM_FAIL, the same code as a
                // failed room rename.
                resultError(WHAT_UPDATE_ROOM_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomCheckBean> data, String apiName) {
                // Keeps only each suggestion's name, in the order returned. data is iterated
                // directly.
                List<String> list = new ArrayList<>();
                for (RoomCheckBean bean : data) {
                    list.add(bean.name);
                }
                resultSuccess(WHAT_GET_ROOM_NAMES, list);
            }
        });
    }

    @Override
    public void updateName(FamilyBean bean) {
        // Sends the whole home record at once: name, longitude, latitude and address. Any field
        // the caller left unset in bean is sent as it is.
        TuyaHomeSdk.newHomeInstance(bean.getHomeId()).updateHome(bean.getFamilyName(), bean.getLon(), bean.getLat(), bean.getAddress(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_UPDATE_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                // A new empty Object is sent as the payload, so this success result is non-null,
                // unlike the room rename's.
                resultSuccess(WHAT_UPDATE_SUC, new Object());
            }
        });

    }

    @Override
    public void updateRoomName(long roomId, String name) {
        // Renames the room by id alone; unlike updateRoom in RoomSettingModel, it takes no
        // TRoomBean.
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(name, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_UPDATE_ROOM_FAIL, s, s1);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_ROOM_SUC, null);

            }
        });

    }
}
