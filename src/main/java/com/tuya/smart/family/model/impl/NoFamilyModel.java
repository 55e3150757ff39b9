/*
 * Serves the screen shown when the user has no home: it lists homes the user has been invited to
 * and creates a new home. Both operations are asynchronous SDK calls whose results reach the
 * receiver through resultSuccess or resultError under the WHAT_ codes, with SDK HomeBeans and
 * RoomBeans converted into the module's FamilyBean and TRoomBean. Creating a home also shows a
 * loading indicator until the SDK answers and, after posting success, sends an add-family event.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * no family activity Model
 */
public class NoFamilyModel extends BaseModel implements INoFamilyModel {


    /**
     * Codes here start at 1000, unlike the small values used by the sibling models.
     */
    public  static final int WHAT_GET_WAITING_FAMILY_DATA = 1000;

    public  static final int WHAT_DEFAULT_FAMILY_CREATE_SUC = 1001;
    public  static final int WHAT_DEFAULT_FAMILY_CREATE_FAIL = 1002;


    public NoFamilyModel(Context context, SafeHandler handler) {
        super(context, handler);

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void getWaitingFamily() {
        // Fetches every home of the user and keeps only those with status 1, converting each into
        // a FamilyBean that also carries the inviter's name and the status itself.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                List<FamilyBean> familyBeans = new ArrayList<>();
                for(HomeBean homeBean : homeBeans){
                    // only homes whose invitation is still pending
                    if(homeBean.getHomeStatus() == 1){
                        FamilyBean familyBean = new FamilyBean();
                        familyBean.setFamilyName(homeBean.getName());
                        familyBean.setAddress(homeBean.getGeoName());
                        familyBean.setHomeId(homeBean.getHomeId());
                        familyBean.setLat(homeBean.getLat());
                        familyBean.setLon(homeBean.getLon());
                        familyBean.setInviteName(homeBean.getInviteName());
                        familyBean.setFamilyStatus(homeBean.getHomeStatus());
                        // Rooms of a pending home keep only id and name; their devices and groups
                        // are not copied.
                        List<RoomBean> roomsInHomeBeans  = homeBean.getRooms();
                        List<TRoomBean> rooms = new ArrayList<>();
                        for(RoomBean roomsInHomeBean : roomsInHomeBeans){
                            TRoomBean room = new TRoomBean();
                            room.setRoomId(roomsInHomeBean.getRoomId());
                            room.setName(roomsInHomeBean.getName());
                            rooms.add(room);
                        }
                        familyBean.setRooms(rooms);
                        familyBeans.add(familyBean);
                    }
                }
                // An empty list is posted when no home is pending, so the receiver can tell that
                // case apart from a failure.
                resultSuccess(WHAT_GET_WAITING_FAMILY_DATA,familyBeans);
            }

            // Query failures post nothing, so the receiver gets no reply in that case.
            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }


    @Override
    public void createFamily(String familyName, double lon, double lat, String address, List<String> rooms) {
        // The indicator stays up until one of the two callbacks below hides it.
        ProgressUtil.showLoading(mContext,R.string.loading);
        // The room names are handed to the SDK as given; longitude precedes latitude as createHome
        // expects.
        TuyaHomeSdk.getHomeManagerInstance().createHome(familyName, lon, lat, address, rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                ProgressUtil.hideLoading();
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(bean.getHomeId());
                familyBean.setAddress(bean.getGeoName());
                familyBean.setFamilyName(bean.getName());
                familyBean.setLon(bean.getLon());
                familyBean.setLat(bean.getLat());
                List<RoomBean> roomsInHomeBeans  = bean.getRooms();
                // Rooms are set only when the returned bean has a room list; otherwise the
                // FamilyBean's rooms stay unset.
                if(roomsInHomeBeans != null){
                    List<TRoomBean> rooms = new ArrayList<>();
                    for(RoomBean roomsInHomeBean : roomsInHomeBeans){
                        TRoomBean roomBean = new TRoomBean();
                        roomBean.setName(roomsInHomeBean.getName());
                        roomBean.setRoomId(roomsInHomeBean.getRoomId());
                        rooms.add(roomBean);
                    }
                    familyBean.setRooms(rooms);
                }
                // The result is posted first, then a new FamilyActionBusiness sends the add-family
                // event.
                resultSuccess(WHAT_DEFAULT_FAMILY_CREATE_SUC,familyBean);

                FamilyActionBusiness familyActionBusiness = new FamilyActionBusiness();
                familyActionBusiness.sendAddFamilyEvent();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Hidden on the failure path as well, so the indicator is removed whichever way
                // the request ends.
                ProgressUtil.hideLoading();
                resultError(WHAT_DEFAULT_FAMILY_CREATE_FAIL, errorCode, errorMsg);
            }
        });
    }

}
