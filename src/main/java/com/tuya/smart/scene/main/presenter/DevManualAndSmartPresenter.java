/*
 * Backs a screen listing the manual scenes and automations tied to one device or group, and runs
 * or edits them on request. getDevName should run before getDevData, because a failed lookup sets
 * idError and getDevData then shows the empty page instead of loading. The two scene lists stay
 * null until getDevData's callback fills them, and the index-based click handlers, checkEmpty and
 * backAndUpdateList all read them. Running a manual scene checks whether it can run, opens a
 * progress screen, then sends its actions through the cloud model, a Zigbee gateway or direct
 * local commands. The original action list is put back afterwards.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.NetUtils;
import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.model.SceneListModel;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityJumper;

public class DevManualAndSmartPresenter extends BasePresenter {

    /**
     * Codes passed to the view's updateList to say which list to touch and whether to refresh or
     * remove the row: 100 after an enable toggle, 101/102 delete/modify a manual scene, 103/104
     * modify/delete an automation.
     */
    public static final int TYPE_SMART_CHANGE = 100;
    public static final int TYPE_MANUAL_DELETE = 101;
    public static final int TYPE_MANUAL_MODIFY = 102;
    public static final int TYPE_SMART_MODIFY = 103;
    public static final int TYPE_SMART_DELETE = 104;

    /**
     * Replaced as whole lists by getDevData's success callback; null before that.
     */
    private List<SmartSceneBean> manualList;
    private List<SmartSceneBean> smartList;
    private Activity context;
    private IManualAndSmartView sceneAndAutoView;
    /**
     * When true, deviceId is read as a numeric group id rather than a device id.
     */
    private boolean isGroup;
    private SceneListModel sceneListModel;
    private String deviceId;
    /**
     * Set by getDevName when the device or group cannot be found; getDevData then skips the
     * request.
     */
    private boolean idError = false;
    /**
     * One timer shared by every localExecute call to space out mesh commands; onDestroy cancels
     * it, and java.util.Timer rejects new tasks after cancel.
     */
    private Timer mCommandTimer;

    public DevManualAndSmartPresenter(Activity context, IManualAndSmartView iSmartAndActionView, boolean isGroup, String deviceId) {
        this.context = context;
        this.sceneAndAutoView = iSmartAndActionView;
        this.deviceId = deviceId;
        // The model posts its results to this presenter's handler, so they arrive in
        // handleMessage.
        sceneListModel = new SceneListModel(context, mHandler);
        this.isGroup = isGroup;
        mCommandTimer = new Timer();
    }

    /**
     * Returns an empty string when the device or group is unknown, after showing a toast and
     * setting idError. In group mode deviceId goes through Long.valueOf, so a non-numeric id
     * throws NumberFormatException.
     */
    public String getDevName() {
        String name = "";
        if (!isGroup) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean == null) {
                ToastUtil.shortToast(context, R.string.scene_not_find_dev_info);
                idError = true;
            } else {
                name = deviceBean.getName();
            }
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(deviceId));
            if (groupBean == null) {
                ToastUtil.shortToast(context, R.string.scene_not_find_dev_info);
                idError = true;
            } else {
                name = groupBean.getName();
            }
        }
        return name;
    }

    /**
     * False whenever the current home's bean is not loaded; otherwise it is the user's admin flag.
     */
    public boolean canModify() {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        boolean canModify = false;
        if (homeBean != null) {
            canModify = homeBean.isAdmin();
        }
        return canModify;
    }

    /**
     * Type 2 is the automation list, matching setRecycler(smartList, 2), and opens its editor. Any
     * other type treats i as a manual-scene index and runs it, passing admin rights so a scene
     * that cannot run can send admins to the editor and show others a permission dialog.
     */
    public void clickPage(int i, int type) {
        if (type == 2) {
            gotoEditSmartScene(smartList.get(i));
        } else {
            execute(manualList.get(i), canModify());
        }
    }

    public void clickOption(int i) {
        gotoEditManualScene(manualList.get(i));
    }

    /**
     * Flips the flag on the list item itself, then hands it to the model and refreshes the row.
     * The view therefore shows the new state without waiting for the model. Null entries are
     * ignored.
     */
    public void clickSwitch(int i) {
        SmartSceneBean data = smartList.get(i);
        if (data != null) {
            if (data.isEnabled()) {
                data.setEnabled(false);
            } else {
                data.setEnabled(true);
            }
            smartList.set(i, data);
            sceneListModel.updateSmartEnable(data);
            sceneAndAutoView.updateList(i, smartList.get(i), TYPE_SMART_CHANGE);
        }
    }

    /**
     * Both lists must already be loaded, or the size calls throw.
     */
    public void checkEmpty() {
        if ((manualList.size() + smartList.size()) == 0) {
            sceneAndAutoView.setNullPage();
        }
    }

    public void getDevData() {
        if (idError) {
            sceneAndAutoView.setNullPage();
            return;
        }
        // Both lists arrive together; the manual list goes to recycler type 1 and automations to
        // type 2, the same numbers clickPage checks.
        SceneDataModelManager.getInstance().getDevSceneList(deviceId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList) {
                DevManualAndSmartPresenter.this.manualList = manualList;
                DevManualAndSmartPresenter.this.smartList = smartList;
                if (manualList.size() + smartList.size() == 0) {
                    sceneAndAutoView.setNullPage();
                } else {
                    sceneAndAutoView.setRecycler(manualList, 1);
                    sceneAndAutoView.setRecycler(smartList, 2);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the lists keep their previous values, which are null on the first
                // load.
                ToastUtil.shortToast(context, error);
            }
        });
    }


    /**
     * Handles an editor's result. The extra "type" is 2 for delete and 3 for modify; the returned
     * bean is matched by id in both lists, and each match is reported with the right constant. For
     * example, a bean matching smartList index 4 with type 3 gives updateList(4, bean,
     * TYPE_SMART_MODIFY). Other types, or no bean, change nothing.
     */
    public void backAndUpdateList(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        int type = bundle.getInt("type");
        SmartSceneBean smartSceneBean = (SmartSceneBean) bundle.getSerializable("SmartSceneBean");
        if (smartSceneBean != null) {
            int manualPosition = -1;
            // Linear search where the first id match wins; equals is called on the list item's id,
            // so list ids must be non-null.
            for (int i = 0; i < manualList.size(); i++) {
                if (manualList.get(i).getId().equals(smartSceneBean.getId())) {
                    manualPosition = i;
                    break;
                }
            }
            if (manualPosition >= 0 && type == 2) { //删除手动任务
                sceneAndAutoView.updateList(manualPosition, smartSceneBean, TYPE_MANUAL_DELETE);
            } else if (manualPosition >= 0 && type == 3) { //修改手动任务
                sceneAndAutoView.updateList(manualPosition, smartSceneBean, TYPE_MANUAL_MODIFY);
            }
            // The automation list is searched as well, so a bean found in both lists is reported
            // for both.
            int smartPosition = -1;
            for (int i = 0; i < smartList.size(); i++) {
                if (smartList.get(i).getId().equals(smartSceneBean.getId())) {
                    smartPosition = i;
                    break;
                }
            }
            if (smartPosition >= 0 && type == 2) { //删除自动化任务
                sceneAndAutoView.updateList(smartPosition, smartSceneBean, TYPE_SMART_DELETE);
            } else if (smartPosition >= 0 && type == 3) { //修改自动化任务
                sceneAndAutoView.updateList(smartPosition, smartSceneBean, TYPE_SMART_MODIFY);
            }
        }
    }

    /**
     * 判断此场景是否和当前设备有关系
     */
    public boolean checkExist(SmartSceneBean sm) {
        // True as soon as any condition's entity is this id.
        for (SceneCondition sceneCondition : sm.conditions) {
            if (sceneCondition.getEntityId().equals(deviceId)) {
                return true;
            }
        }
        // For a group action, membership is checked only when deviceId resolves to a device: the
        // action's group is looked up and its member ids compared. On a group page the lookup
        // fails and the else branch compares the group id directly.
        for (SceneTask sceneTask : sm.actions) {
            if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())
                    && TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId) != null) {
                // The action's entity id is parsed as a long, so a non-numeric id throws.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(sceneTask.getEntityId()));
                if (groupBean != null) {
                    List<DeviceBean> groupDevice = groupBean.getDeviceBeans();
                    for (DeviceBean device : groupDevice) {
                        if (TextUtils.equals(device.getDevId(), deviceId)) {
                            return true;
                        }
                    }
                }
            } else {
                if (sceneTask.getEntityId().equals(deviceId)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20003:
                if (msg.obj != null) {
                    String error = (String) msg.obj;
                    ToastUtil.shortToast(context, error);
                }
                break;
        }
        return true;
    }


    /**
     * When the scene is cached, the cached copy becomes the manager's current edit bean; otherwise
     * the previously set edit bean stays. The background goes in the "imageUri" extra, and the
     * result is requested with code 909.
     */
    public void gotoEditManualScene(SmartSceneBean manualSceneBean) {
        if (manualSceneBean != null) {
            Intent intent = ManualEditActivity.getEditManualActivityIntent(context);
            SmartSceneBean cacheData = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(manualSceneBean.getId());
            if (cacheData != null) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(cacheData);
            }
            intent.putExtra("imageUri", manualSceneBean.getBackground());
            ActivityCompat.startActivityForResult(context, intent, 909, null);
        }
    }


    /**
     * Runs only when the scene has an id or has no code. canSceneExecute maps to outcomes: 0 runs
     * the scene, 1 and 3 show offline or abnormal toasts, and -1 and 2 send admins to the editor
     * and show others the permission dialog. In that last case res stays -1, so no toast follows;
     * any other state does nothing.
     */
    public void execute(final SmartSceneBean data, boolean canModify) {
        if (!TextUtils.isEmpty(data.getId()) || TextUtils.isEmpty(data.getCode())) {
            int enableState = sceneListModel.canSceneExecute(data);
            int res = -1;
            switch (enableState) {
                case 0:
                    //可执行
                    res = 0;
                    break;
                case 1:
                    res = com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_offline;
                    break;
                case 3:
                    res = com.tuyasmart.stencil.R.string.ty_smart_scene_all_device_abnor;
                    break;
                case -1:
                case 2:
                    if (canModify) {
                        gotoEditManualScene(data);
                    } else {
                        sceneAndAutoView.showNoPermissionDialog();
                    }
                    break;
            }
            if (res == 0) {
                // Recommended scenes skip the action filtering and go straight to the model after
                // the progress screen opens.
                if (data.isRecommended()) {
                    showExecuteActivity(data);
                    sceneListModel.executeRecommend(data);
                } else {
                    List<SceneTask> actions = data.getActions();

                    // Keeps every original action so the bean can be restored, since the steps
                    // below remove items from the bean's own list.
                    List<SceneTask> oldAction = new ArrayList<>();
                    oldAction.addAll(actions);

                    // Push-notification and phone-voice actions are taken out before the progress
                    // screen and device dispatch, but the scan below still walks oldAction, so
                    // they are included there.
                    List<SceneTask> temp = new ArrayList<>();
                    for (SceneTask sceneTask : actions) {
                        if (TextUtils.equals(sceneTask.getActionExecutor(), "appPushTrigger")
                                || TextUtils.equals(sceneTask.getActionExecutor(), "mobileVoiceSend")) {
                            temp.add(sceneTask);
                        }
                    }
                    data.getActions().removeAll(temp);
                    if (data.getActions() != null) {
                        data.getActions().removeAll(temp);
                    }
                    // The progress screen gets the list without push and voice actions but still
                    // with the Zigbee tasks.
                    showExecuteActivity(data);
                    List<SceneTask> zigBee = new ArrayList<>();
                    boolean existZigBee = false;
                    boolean existSpecial = false;

                    // Scan results. zigBee collects tasks for locally online Zigbee sub-devices
                    // that SceneUtil calls local. existSpecial marks executor types that need the
                    // cloud. isAllLC stays true only if every referenced device, group members
                    // included, is locally online; tasks whose entity is not a known device leave
                    // it unchanged.
                    boolean isAllLC = true;
                    for (SceneTask sceneTask : oldAction) {
                        String entityId = sceneTask.getEntityId();
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);

                        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                            if (deviceBean.getIsLocalOnline()) {
                                if (SceneUtil.isLocalSceneTask(sceneTask)) {
                                    zigBee.add(sceneTask);
                                    existZigBee = true;
                                }
                            }
                        }
                        if (SceneTaskManager.getInstance().taskIsSpecialType(sceneTask.getActionExecutor())) {
                            existSpecial = true;
                        }

                        if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())) {
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
                            if (groupBean != null) {
                                List<DeviceBean> subDev = groupBean.getDeviceBeans();
                                if (subDev != null && !subDev.isEmpty()) {
                                    for (DeviceBean device : subDev) {
                                        if (!device.getIsLocalOnline()) {
                                            isAllLC = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (deviceBean != null && !deviceBean.getIsLocalOnline()) {
                                isAllLC = false;
                            }
                        }
                    }
                    // Zigbee tasks leave the list here so the remaining paths only see the other
                    // tasks.
                    data.getActions().removeAll(zigBee);

                    // For new local scenes, one dpIssue task is used only to find a gateway, which
                    // then runs the whole scene by id. It is taken from the remaining tasks, or
                    // from the Zigbee tasks when none remain.
                    if (data.isNewLocalScene()) {
                        if (!data.getActions().isEmpty()) {
                            for (SceneTask sceneTask : data.getActions()) {
                                if (TextUtils.equals(sceneTask.getActionExecutor(), "dpIssue")) {
                                    newZigbeeGateWayExecute(sceneTask, data.getId());
                                    break;
                                }
                            }
                        } else {
                            for (SceneTask sceneTask : zigBee) {
                                if (TextUtils.equals(sceneTask.getActionExecutor(), "dpIssue")) {
                                    newZigbeeGateWayExecute(sceneTask, data.getId());
                                    break;
                                }
                            }
                        }
                    } else {
                        // Otherwise local Zigbee tasks go to the gateway first, and the rest are
                        // chosen in order. Special types send the whole bean to the cloud; all
                        // locally online means local commands; otherwise the cloud is used when
                        // the network is usable, else local. Example: two Wi-Fi tasks, one device
                        // not locally online, network up, gives sceneListModel.execute(data).
                        if (existZigBee) {
                            sceneListModel.executeLocalZigbee(zigBee);
                        }
                        if (existSpecial) {
                            sceneListModel.execute(data);
                        } else if (isAllLC) {
                            localExecute(data.getActions());
                        } else {
                            if (!data.getActions().isEmpty()) {
                                if (NetUtils.isNetSystemUsable(context)) {
                                    sceneListModel.execute(data);
                                } else {
                                    localExecute(data.getActions());
                                }
                            } else {
                                localExecute(data.getActions());
                            }
                        }
                    }

                    // Puts the full action list back on the bean the caller passed in.
                    data.setActions(oldAction);
                }
            } else if (res != -1) {
                // Reached only for states 1 and 3, which set a string resource.
                ToastUtil.showToast(context, res);
            }
        }
    }

    /**
     * Uses the device's mesh id as the gateway id and runs the scene locally when the device is
     * locally online, otherwise through the online call. It does nothing when the device is
     * unknown or not a Zigbee sub-device.
     */
    private void newZigbeeGateWayExecute(SceneTask sceneTask, String sceneId) {

        String entityId = sceneTask.getEntityId();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
            String gwId = deviceBean.getMeshId();
            if (deviceBean.getIsLocalOnline()) {
                sceneListModel.executeLocalZigbeeNew(gwId,sceneId);
            } else {
                sceneListModel.executeSceneOnline(gwId,sceneId);
            }
        }
    }
    /**
     * Group tasks are sent by group kind: type-1 groups with a mesh id go to SIG mesh when a SIG
     * mesh bean exists, otherwise to the other mesh call; all other groups use groupExecute.
     * Device tasks are sent only for executors the task manager marks as locally executable, and
     * only for known devices.
     */
    private void localExecute(List<SceneTask> sceneTaskArrayList) {
        for (int i = 0; i < sceneTaskArrayList.size(); i++) {
            SceneTask sceneTask = sceneTaskArrayList.get(i);
            if (TextUtils.equals(sceneTask.getActionExecutor(), "deviceGroupDpIssue")) { //局域网群组
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
                if (groupBean != null) {
                    JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {//sigmeshB
                            SceneLocalExecuteUtils.sigMeshGoupExecute(groupBean, jsonObject.toJSONString());
                        } else {//MeshA
                            SceneLocalExecuteUtils.meshGoupExecute(groupBean, jsonObject.toJSONString());
                        }
                    } else {
                        SceneLocalExecuteUtils.groupExecute(groupBean, jsonObject.toJSONString());
                    }
                }
            } else if (SceneTaskManager.getInstance().taskIsCanLocalExecute(sceneTask.getActionExecutor())) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                if (deviceBean != null) {
                    JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());
                    if (deviceBean.isBleMesh()) {
                        // Mesh commands are queued on the shared timer at i*350 ms, where i is the
                        // position in the whole list. Tasks at indexes 0, 2 and 3 therefore fire
                        // at 0, 700 and 1050 ms. A BLE mesh device that is neither blue mesh nor
                        // SIG mesh gets no command.
                        TimerTask timerTask = null;
                        if (deviceBean.isBlueMesh()) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    SceneLocalExecuteUtils.meshDeviceExecute(deviceBean, jsonObject.toJSONString());
                                }
                            };
                        } else if (deviceBean.isSigMesh()) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    SceneLocalExecuteUtils.sigMeshDeviceExecute(deviceBean, jsonObject.toJSONString());
                                }
                            };
                        }
                        if (timerTask != null) {
                            mCommandTimer.schedule(timerTask, i * 350);
                        }
                    } else {
                        // IR properties are copied into a new map, so decodeRaw works on the copy
                        // rather than on the task's own property map.
                        if (TextUtils.equals("irIssueVii", sceneTask.getActionExecutor())) {
                            Map<String, Object> data = new HashMap<>();
                            data.putAll(sceneTask.getExecutorProperty());
                            SceneLocalExecuteUtils.decodeRaw(deviceBean.devId, data);
                            SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, new JSONObject(data).toJSONString());
                        } else {
                            SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, jsonObject.toJSONString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the activity class named by SceneMainService when the service gives one. When there is
     * no service, no name, or the class cannot be loaded, it falls back to
     * MatrixSceneExecuteActivity. The scene is passed as JSON in "extra_execute_scene".
     */
    public void showExecuteActivity(SmartSceneBean smartSceneBean) {
        try {
            SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (sceneMainService != null && !TextUtils.isEmpty(sceneMainService.getSceneExecuteActivity())) {
                Class activityclass = Class.forName(sceneMainService.getSceneExecuteActivity());
                Intent intent = new Intent(context, activityclass);
                intent.putExtra("extra_execute_scene", JSONObject.toJSONString(smartSceneBean));
                ActivityJumper.startActivity(context, intent, 5, false);
            } else {
                gotoLocalExcuteActivity(smartSceneBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            gotoLocalExcuteActivity(smartSceneBean);
        }
    }

    private void gotoLocalExcuteActivity(SmartSceneBean smartSceneBean) {
        Intent intent = new Intent(context, MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(smartSceneBean));
        ActivityJumper.startActivity(context, intent, 5, false);
    }

    public void showNoPermissionDialog() {

        // The confirm callback takes no action, so the dialog only informs.
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getResources().getString(R.string.ty_member_not_operate),
                context.getResources().getString(R.string.ty_contact_manager),
                new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
    }


    /**
     * Cancelling the timer stops queued mesh commands from firing after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sceneListModel.onDestroy();
        if(mCommandTimer!=null){
            mCommandTimer.cancel();
        }
    }

    /**
     * Same cache step as the manual editor, but the result is requested with code 909 through
     * ActivityJumper and no background extra is passed.
     */
    public void gotoEditSmartScene(SceneMenuBean smartSceneBean) {

        if (smartSceneBean != null) {
            Intent intent = SmartEditActivity.getEditSmartActivityIntent(context);
            SmartSceneBean cacheData = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(smartSceneBean.getId());
            if (cacheData != null) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(cacheData);
            }
            ActivityJumper.startActivityForResult(context, intent, 909, 3, false);
        }
    }
}
