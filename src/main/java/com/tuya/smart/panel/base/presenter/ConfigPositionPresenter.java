/*
 * Moves a device or group into or out of a room and lists the current home's rooms for the picker.
 * Each of the four room operations goes through an SDK room instance for roomId. On error it
 * toasts the message and the screen stays open. On success it tells the homepage service that the
 * family's devices changed, returns roomName to the caller as the extra intent_action_roomname
 * with RESULT_OK, and finishes the Activity.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class ConfigPositionPresenter extends BasePresenter {
    protected final Activity mActivity;
    protected final IConfigRoomDevView mView;

    /**
     * The context is cast to Activity here, so passing any other Context throws at construction.
     */
    public ConfigPositionPresenter(Context context, IConfigRoomDevView iConfigRoomDevView) {
        this.mActivity = (Activity) context;
        this.mView = iConfigRoomDevView;
    }

    /**
     * roomName is not checked against roomId; whatever the caller passes is what the previous
     * screen receives.
     */
    public void removeDeviceFromRoom(long roomId, String devId, String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(mActivity, errorMsg);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    public void setDeviceToRoom(long roomId, String devId, String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(mActivity, errorMsg);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    /**
     * Groups are addressed by a long groupId and devices by a String devId; otherwise the flow
     * matches the device methods.
     */
    public void removeGroupFromRoom(long roomId, long groupId, String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(mActivity, errorMsg);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    public void setGroupToRoom(long roomId, long groupId, String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(mActivity, errorMsg);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    /**
     * The homepage service is looked up by interface name on each call. When it is not registered
     * the refresh is skipped, and the Activity still finishes with its result.
     */
    private void updateDataOnFamily() {
        AbsHomepageService service = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (service != null) {
            service.onFamilyDevsChanged();
        }
    }

    public void getRoomList() {
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Falls back to home id 0 when the family service is not registered, and the room query
        // then runs against that id.
        long homeID = 0;
        if (absFamilyService != null) {
            homeID = absFamilyService.getCurrentHomeId();
        }
        TuyaHomeSdk.newHomeInstance(homeID).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> list) {
                mView.updateRoomList(list);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(mActivity, errorMsg);
            }
        });
    }
}
