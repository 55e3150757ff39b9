/*
 * Base presenter for the screen shown after pairing, which lists paired and failed devices and
 * assigns them to rooms. The constructor registers the presenter on the SDK event bus, creates the
 * model with the presenter's handler, and requests the room list. handleMessage shows the returned
 * rooms or the error, then calls the subclass's updateDevList. updateList merges paired devices
 * and failures into view rows and records the paired ids, which notifyRefresh later announces.
 * setDeviceToRoom sends the room assignments and waits for every reply before finishing or asking
 * for confirmation. onDestroy must run so the bus registration is removed.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigSuccessUpdateEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.model.BindDeviceSucModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BindDeviceSuccessPresenter extends BasePresenter implements DevConfigSuccessUpdateEvent {
    private static final String TAG = "BindDeviceSuccessPresenter";

    public final static int ADD_DEVICE_TO_ROOM_SUCCESS = 10;
    public final static int ADD_DEVICE_TO_ROOM_FAILED = 11;

    protected final IBindDeviceSuccessView mView;
    protected final Context mContext;

    protected IBindDeviceSucModel mModel;
    /**
     * Paired device ids collected by updateList without duplicates; notifyRefresh reads it, and
     * getSuccessDevIds returns this live list.
     */
    private List<String> successDevIds = new ArrayList<>();

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {

        mContext = context;
        mView = view;
        // This registration lets onEvent refresh the device list. It stays in place until
        // onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);
        mModel = new BindDeviceSucModel(mContext, mHandler);
        getRoomList();
    }

    public List<String> getSuccessDevIds() {
        return successDevIds;
    }


    /**
     * mContext must be an Activity, because of the cast. A null or empty name is rejected with a
     * toast and false, but a name of only spaces is accepted and sent on.
     */
    public void showRenameDialog(final String devId, final String devname, final
    ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", devname, mContext.getString(R.string.ty_cancel), mContext.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public boolean onConfirm(String titleName) {
                if (titleName == null || titleName.length() == 0) {
                    ToastUtil.shortToast(mContext, com.tuyasmart.stencil.R.string.device_name_is_null);
                    return false;
                } else {
                    renameTitle(devId, titleName, callback);
                    return true;
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void getRoomList() {
        mModel.getRoomList();
    }

    /**
     * On success the callback, if one was given, receives the new name before the success toast.
     * On error only a toast with the SDK message is shown, and the callback is not called.
     */
    private void renameTitle(final String devId, final String titleName, final ISuccessCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(titleName, new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + errorMsg);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess(titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
            }
        });
    }

    /**
     * Message 5 carries a Result whose obj is the room list, and message 6 carries a Result with
     * the error. Both then call updateDevList, so device rows appear even when fetching rooms
     * fails. Every message is still passed to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                Result result = (Result) msg.obj;
                List<RoomBean> list = (List<RoomBean>) result.obj;
                mView.updateRoomList(list);
                updateDevList();
                break;
            case 6:
                result = (Result) msg.obj;
                mView.getRoomListFail(result.error);
                updateDevList();
                break;
            case ADD_DEVICE_TO_ROOM_FAILED:
                ToastUtil.showToast(mContext, mContext.getString(R.string.ty_ez_status_failed));
                break;

            default:
                break;
        }
        return super.handleMessage(msg);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    /**
     * Builds one row per id: paired devices first, then failures whose id has no row yet. Example:
     * devices [A, A] and errors [A, B] give rows A (paired) and B (failed), and successDevIds
     * becomes [A].
     */
    protected void updateList(List<DeviceBean> devIds, List<ConfigErrorRespBean> errorRespBeanList) {
        List<DevConfigFacadeBean> devConfigRespBeans = new ArrayList<>();
        Map<String, DevConfigFacadeBean> deviceConfigMap = new HashMap<>();

        if (null != devIds) {
            for (DeviceBean deviceBean : devIds) {
                if (!deviceConfigMap.containsKey(deviceBean.getDevId())) {
                    DevConfigFacadeBean bean = new DevConfigFacadeBean();
                    bean.setDevId(deviceBean.getDevId());
                    bean.setIconUrl(deviceBean.getIconUrl());
                    bean.setName(deviceBean.getName());
                    devConfigRespBeans.add(bean);
                    deviceConfigMap.put(deviceBean.getDevId(), bean);
                }

                if (null != successDevIds && !successDevIds.contains(deviceBean.getDevId())) {
                    successDevIds.add(deviceBean.getDevId());
                }
            }
        }

        if (null != errorRespBeanList) {
            for (ConfigErrorRespBean respBean : errorRespBeanList) {
                // A failure is dropped when its id already has a row, so a paired result wins over
                // a failure for the same id, and only the first of several failures is kept.
                if (!deviceConfigMap.containsKey(respBean.getId())) {
                    DevConfigFacadeBean bean = new DevConfigFacadeBean();
                    bean.setName(respBean.getName());
                    bean.setFailStatus(respBean.getErrorMsg());  // 设备连接错误
                    bean.setIconUrl(respBean.getIconUrl());
                    bean.setDevId(respBean.getId());
                    bean.setErrorCode(respBean.getErrorCode());
                    devConfigRespBeans.add(bean);
                    deviceConfigMap.put(respBean.getId(), bean);
                }
            }
        }

        L.logInLocal(TAG, "devConfigFacadeBeen is: " + JSONObject.toJSONString(devConfigRespBeans));
        mView.updateDevList(devConfigRespBeans);
    }

    /**
     * Sends one add request per map entry. Only the callback that completes last (completions
     * counted in arr equal to the map size) runs the result check. It passes the failures counted
     * in arr. Example: with 3 entries, the third callback to arrive triggers the check.
     */
    public void setDeviceToRoom(HashMap<String, Long> roomMap) {

        Iterator<Map.Entry<String, Long>> it = roomMap.entrySet().iterator();
        // An array, so the anonymous callbacks can increment shared failure and completion counters.
        final int[] arr = {0, 0};
        mView.showButtonLoading(true);

        while (it.hasNext()) {
            final Map.Entry<String, Long> entry = it.next();
            final String devId = entry.getKey();
            // Unboxing requires every room id in the map to be non-null.
            final long roomId = entry.getValue();
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    arr[0]++;
                    if (++arr[1] == roomMap.size()) {
                        checkConfigDevsToRoomResult(arr[0]);
                    }
                }

                @Override
                public void onSuccess() {
                    if (++arr[1] == roomMap.size()) {
                        checkConfigDevsToRoomResult(arr[0]);
                    }
                }
            });
        }
    }

    /**
     * First tells the homepage service that room relations changed, then tells the device service
     * about each paired id. A service the lookup cannot find is skipped.
     */
    private void notifyRefresh() {

        AbsHomepageService mHomepageServiceImpl = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (mHomepageServiceImpl != null) {

            mHomepageServiceImpl.onRoomRelationChanged();

        }
        AbsDeviceService mDeviceServiceImpl = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (mDeviceServiceImpl != null) {
            if (successDevIds != null && successDevIds.size() > 0) {
                for (String devId : successDevIds) {
                    mDeviceServiceImpl.onDeviceAdd(devId);
                }
            }
        }
    }

    /**
     * With no failures it refreshes and finishes straight away. Otherwise the failure count is
     * formatted into a dialog whose confirm button does the same, while cancel leaves the screen
     * open. mContext must be an Activity.
     */
    private void checkConfigDevsToRoomResult(int failCount) {
        mView.showButtonLoading(false);
        if (failCount == 0) {
            notifyRefresh();
            mView.finishConfigDevsToRoom();
        } else {
            String message = String.format(mContext.getString(R.string.ty_config_dev_fialed_count), failCount);
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    message,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            notifyRefresh();
                            mView.finishConfigDevsToRoom();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }

    }

    /**
     * A null id only shows a toast. Otherwise it opens the "add_feedback" route with the device id
     * and the source tag.
     */
    public void goToFeedBackActivity(String devId) {

        if (devId == null) {
            ToastUtil.shortToast(mContext, R.string.ty_config_id_not_found);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("hdId", devId);
            bundle.putString("extra_from", "choose_feedback");
            bundle.putInt("hdType", 8);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "add_feedback").putExtras(bundle));
        }
    }

    @Override
    public void onEvent(DevConfigSuccessUpdateEventModel event) {
        updateDevList();
    }

    /**
     * Called after each room-list reply, whether it succeeded or failed, and after each update
     * event.
     */
    public abstract void updateDevList();
}
