/*
 * Drives the device chooser for scene actions and conditions. It loads rooms and devices through a
 * model that reports back on the presenter's handler, and opens the next screen for the picked
 * device. That screen is a device panel, the action list, the condition list, face detection or
 * door recognition. Face detection needs two steps: gotoFaceDetectActivity stores the device id
 * and requests conditions, and the reply event opens the screen. Like the other presenters, it
 * registers on the event bus at construction, finishes on page-close events and unregisters in
 * onDestroy.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.model.DeviceChooseModel;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneFaceConditionsSendEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

public class DeviceChoosePresenter extends BasePresenter implements SceneFaceConditionsSendEvent, ScenePageCloseEvent {
    private IDeviceChooseModel mModel;
    private IDeviceChooseView mView;
    private Activity mContext;
    private String mSceneId;
    /**
     * Set by gotoFaceDetectActivity and gotoDoorRecoginition; the face-conditions reply reads it
     * to filter its results.
     */
    private String mDevId;
    private boolean isRnZigbee;

    public static final int WHAT_DEV_LIST_SUC = 0;
    public static final int WHAT_DEV_LIST_FAIL = 1;

    public DeviceChoosePresenter(Context context, IDeviceChooseView iView) {
        mContext = (Activity) context;
        // The model receives this presenter's handler, so list results come back through
        // handleMessage as WHAT_DEV_LIST_SUC or WHAT_DEV_LIST_FAIL.
        mModel = new DeviceChooseModel(context, mHandler);
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        isRnZigbee = mContext.getIntent().getBooleanExtra("isRNZigbee", false);
        mView = iView;
        TuyaSdk.getEventBus().register(this);
    }

    public void getDevList(int type) {
        mModel.getDevList(type);
    }

    public void getZigbeeDevList(String mGatewayId) {
        mModel.getZigbeeDevList(mGatewayId);
    }

    /**
     * On success the result object must be a map holding "rooms" and "devices" lists.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_DEV_LIST_SUC:
                Result result = (Result) msg.obj;
                Map<String, Object> mData = (Map<String, Object>) result.getObj();
                List<RoomUIBean> rooms = (List<RoomUIBean>) mData.get("rooms");
                List<SceneDeviceBean> devices = (List<SceneDeviceBean>) mData.get("devices");
                // Sorted newest first by time: devices with times 100 and 300 come out as 300,
                // 100.
                Collections.sort(devices, new Comparator<SceneDeviceBean>() {
                    @Override
                    public int compare(SceneDeviceBean o1, SceneDeviceBean o2) {
                        return (int) (o2.getTime() - o1.getTime());
                    }
                });
                mView.updateData(rooms, devices);
                break;

            case WHAT_DEV_LIST_FAIL:
                Result errorResult = (Result) msg.obj;
                mView.getDataFail(errorResult.error);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * An unknown device id does nothing. An offline zigbee sub-device is refused with a toast
     * unless it is a group. A device with a panel uiid opens its panel; any other device opens the
     * action list screen.
     */
    public void gotoActionActivity(String groupName, String devId, String roomName, boolean isGroup, long groupId) {
        // Maps a device id, or a group id as a string, to the dps already chosen for it.
        Map<String, List<String>> taskDevDp = (Map<String, List<String>>) mContext.getIntent().getSerializableExtra("taskDevDp");
        Intent intent = new Intent(mContext, ActionCreateListActivity.class);
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            if (dev.isZigBeeSubDev() && !dev.getIsOnline() && !isGroup) {
                ToastUtil.shortToast(mContext, R.string.scene_zigbee_offline);
                return;
            }
            String panelUiid = mModel.getPanelUiid(devId);

            if (!TextUtils.isEmpty(panelUiid)) {
                AbsPanelCallerService absPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                String s = JSONObject.toJSONString(dev);
                // A fastjson round trip gives a separate bean, so changing its ui below does not
                // touch the SDK's cached device.
                DeviceBean deviceBeanCopy = JSONObject.parseObject(s, DeviceBean.class);
                deviceBeanCopy.getUi();

                SceneDataModelManager.getInstance().saveSceneDevUiid(devId, panelUiid);
                if (!TextUtils.isEmpty(panelUiid)) {
                    try {
                        // The uiid is JSON; for example id "p1" and android_online "2" give the ui
                        // "p1_2". A parse failure is logged, and the copy keeps its original ui.
                        JSONObject jsonObject = JSONObject.parseObject(panelUiid);
                        String id = (String) jsonObject.get("id");
                        String android_online = (String) jsonObject.get("android_online");
                        deviceBeanCopy.getProductBean().getUiInfo().setUi(id + "_" + android_online);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If no panel caller service is registered, nothing opens.
                if (absPanelCallerService != null) {
                    absPanelCallerService.goPanel(mContext, deviceBeanCopy);
                }
            } else {
                intent.putExtra("devId", devId);
                intent.putExtra("extra_room_name", roomName);
                intent.putExtra("extra_is_group", isGroup);
                intent.putExtra("extra_group_id", groupId);
                intent.putExtra("extra_group_name", groupName);
                intent.putExtra("extra_scene_id", mSceneId);
                if (taskDevDp != null) {
                    // Already-chosen dps are passed on only in the RN zigbee flow or for
                    // capability 8192. A group looks up its key as the id text, for example 42
                    // becomes "42".
                    if (isRnZigbee || dev.getProductBean().getCapability() == 8192) {
                        List<String> dps;
                        if (isGroup) {
                            dps = taskDevDp.get("" + groupId);
                        } else {
                            dps = taskDevDp.get(devId);
                        }
                        if (dps != null) {
                            intent.putExtra("extra_has_select_dps", (Serializable) dps);
                        }
                    }
                }
                ActivityJumper.startActivity(mContext, intent, 0, false);
            }
        }
    }

    /**
     * Opens the condition list only for a device the SDK knows; an unknown id does nothing.
     */
    public void gotoConditionDevActionActivity(String devId, String roomName) {
        Intent intent = new Intent(mContext, DevConditionCreateListActivity.class);
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            intent.putExtra("devId", devId);
            intent.putExtra("extra_room_name", roomName);
            intent.putExtra("extra_scene_id", mSceneId);
            ActivityJumper.startActivity(mContext, intent, 0, false);
        }
    }

    /**
     * Only sends the request; the screen opens when the conditions event arrives in onEvent.
     */
    public void gotoFaceDetectActivity(String devId) {
        mDevId = devId;
        SceneEventSender.getFaceCondtionsData(devId);
    }

    /**
     * Keeps only the conditions whose entity id matches the stored device and passes them as a
     * JSON string. If none match, the extra is left out and the screen still opens.
     */
    @Override
    public void onEvent(SceneFaceConditionsSendModel model) {
        Intent intent = new Intent(mContext, FaceDetectActivity.class);
        intent.putExtra("devId", mDevId);
        intent.putExtra("extra_scene_id", mSceneId);
        List<SceneCondition> conditions = model.getConditions();
        List<SceneCondition> cons = new ArrayList<>();
        for (SceneCondition condition : conditions) {
            if (condition.getEntityId().equals(mDevId)) {
                cons.add(condition);
            }
        }
        if (!cons.isEmpty()) {
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(cons));
        }
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void onEvent(ScenePageCloseModel pageCloseEventModel) {
        mContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model and context are cleared before unregistering, so no list or navigation call
        // may follow.
        mModel = null;
        mContext = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Forwards the sub-entity id from the host's intent; the stored device id is set too, but
     * nothing here reads it afterwards.
     */
    public void gotoDoorRecoginition(String devId) {
        Intent intent = new Intent(mContext, DoorRecoginitionActivity.class);
        mDevId = devId;
        intent.putExtra("devId", devId);
        intent.putExtra("entitySubId", mContext.getIntent().getStringExtra("entitySubId"));
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }
}
