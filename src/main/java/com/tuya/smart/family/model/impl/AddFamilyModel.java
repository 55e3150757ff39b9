/*
 * Gets the default room list, creates a home and updates a home for the add-family screen. Results
 * go back through BaseModel's resultSuccess and resultError, tagged with the WHAT codes below, so
 * the listener can tell the operation and outcome apart. Create and update show a loading
 * indicator and hide it in both callbacks. A successful create notifies the homepage service. A
 * successful update notifies other modules only when it changed the currently selected home.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyModel extends BaseModel implements IAddFamilyModel {

    /**
     * Message codes passed with every result; each value from 1 to 6 marks one operation and one
     * outcome.
     */
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_ROOM_LIST_FAIL = 2;
    public static final int WHAT_CREATE_SUC = 3;
    public static final int WHAT_CREATE_FAIL = 4;
    public static final int WHAT_UPDATE_SUC = 5;
    public static final int WHAT_UPDATE_FAIL = 6;

    /**
     * One request object per model; onDestroy hands teardown to it.
     */
    private final FamilyBusiness mFamilyBusiness = new FamilyBusiness();

    public AddFamilyModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        mFamilyBusiness.onDestroy();
    }

    /**
     * 获取默认房间列表
     */
    @Override
    public void getRoomList() {
        mFamilyBusiness.getDefaultRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean> businessObject, String api) {
                // Only the error code and message are forwarded; the list argument of a failure is
                // ignored.
                resultError(WHAT_ROOM_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomCheckBean> businessObject, String api) {
                // The parsed list is passed on as received, with no filtering or copying.
                resultSuccess(WHAT_ROOM_LIST, businessObject);
            }
        });
    }

    /**
     * 创建家庭
     */
    @Override
    public void createFamily(String name,double lon,double lat,String address,List<String> rooms) {
        // The indicator is shown before the asynchronous call. Each callback path must hide it, or
        // it stays on screen.
        ProgressUtil.showLoading(mContext, R.string.loading);
        // createHome takes longitude before latitude, in the same order as this method's
        // parameters.
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, address, rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                ProgressUtil.hideLoading();
                FamilyBean homeInfoBean = new FamilyBean();
                homeInfoBean.setHomeId(bean.getHomeId());
                // The address in the result is the home's geo name as returned by the server, not
                // the address argument.
                homeInfoBean.setAddress(bean.getGeoName());
                homeInfoBean.setFamilyName(bean.getName());
                homeInfoBean.setLon(bean.getLon());
                homeInfoBean.setLat(bean.getLat());
                List<RoomBean> roomBeans = bean.getRooms();
                // A null room list leaves the FamilyBean's rooms unset. Otherwise each RoomBean
                // becomes a TRoomBean carrying only its name and id, in the same order.
                if (roomBeans != null) {
                    List<TRoomBean> bizRooms = new ArrayList<>();
                    for (RoomBean room : roomBeans) {
                        TRoomBean bizRoom = new TRoomBean();
                        bizRoom.setName(room.getName());
                        bizRoom.setRoomId(room.getRoomId());
                        bizRooms.add(bizRoom);
                    }
                    homeInfoBean.setRooms(bizRooms);
                }
                // The result goes to the listener before the homepage is notified, and the
                // notification is sent only on success.
                resultSuccess(WHAT_CREATE_SUC, homeInfoBean);
                FamilyActionBusiness familyActionBusiness = new FamilyActionBusiness();
                familyActionBusiness.sendAddFamilyEvent();
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_CREATE_FAIL, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void updateFamily(long mHomeId, String homeName, double longitude, double latitude, String address, List<String> roomNameList, boolean mReplaceRoom) {
        ProgressUtil.showLoading(mContext, R.string.loading);
        // mReplaceRoom is passed straight to updateHome along with the room names.
        TuyaHomeSdk.newHomeInstance(mHomeId).updateHome(homeName, longitude, latitude, address, roomNameList, mReplaceRoom, new IResultCallback() {
            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // The success callback carries no data, so the FamilyBean is rebuilt from the
                // arguments that were sent.
                FamilyBean homeInfoBean = new FamilyBean();
                homeInfoBean.setHomeId(mHomeId);
                homeInfoBean.setAddress(address);
                homeInfoBean.setFamilyName(homeName);
                homeInfoBean.setLon(longitude);
                homeInfoBean.setLat(latitude);
                // roomList gathers the same names in the same order for the event below. It stays
                // empty when roomNameList is null. The TRoomBeans built here have names but no
                // room ids.
                List<String> roomList = new ArrayList<>();
                if (roomNameList != null) {
                    List<TRoomBean> bizRooms = new ArrayList<>();
                    for (String room : roomNameList) {
                        TRoomBean bizRoom = new TRoomBean();
                        bizRoom.setName(room);
                        bizRooms.add(bizRoom);
                        roomList.add(room);
                    }
                    homeInfoBean.setRooms(bizRooms);
                }
                resultSuccess(WHAT_UPDATE_SUC, homeInfoBean);
                AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                // The event goes out only when the edited home is the currently selected one. For
                // example, current home 42 with mHomeId 42 sends it, but mHomeId 7 does not. No
                // event is sent if the family service is not registered.
                if (service != null && service.getCurrentHomeId() == mHomeId) {
                    AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                    absFamilyBusinessService.sendFamilyCompleteEvent(mHomeId, homeInfoBean.getFamilyName(), homeInfoBean.getLon(), homeInfoBean.getLat(), homeInfoBean.getAddress(), roomList);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_UPDATE_FAIL, errorCode, errorMsg);
            }
        });
    }
}
