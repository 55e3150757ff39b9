/*
 * Manages the action list of the scene being edited, fetched through
 * SceneDataModelManager.getCurEditSmartSceneBean and changed in place only when its id equals the
 * given sceneId. Single tasks are created, replaced by index or removed by index, while groups of
 * push, manual-trigger or enable/disable tasks are swapped as a whole by type. Before a single
 * task is stored, localSceneJudge tags dpIssue tasks on Zigbee sub-devices with gateway ids from
 * the cached gateway map. The remaining three methods classify an action executor string against
 * fixed arrays.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneTaskManager {

    //任务类型 ---> ruleTrigger 手动触发,ruleEnable 启用智能, ruleDisable 停用智能,
    public static final String ACTIONEXECUTOR_MANUAL = "ruleTrigger";
    public static final String ACTIONEXECUTOR_SMART_ENABLE = "ruleEnable";
    public static final String ACTIONEXECUTOR_SMART_DISEABLE = "ruleDisable";
    public static final String ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger";
    public static final String ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend";
    public static final String ACTIONEXECUTOR_DEVICE_HONG_WAI = "irIssue";
    public static final String ACTIONEXECUTOR_DEVICE = "dpIssue";
    public static final String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = "deviceGroupDpIssue";
    public static final String ACTIONEXECUTOR_DELAY = "delay";
    public static final String ACTIONEXECUTOR_IRISSUEVII = "irIssueVii";
    /**
     * Lists every executor string this module recognises; taskTypeIsKnown searches it.
     */
    public static final String[] ACTIONEXECUTORS = {ACTIONEXECUTOR_MANUAL, ACTIONEXECUTOR_SMART_ENABLE, ACTIONEXECUTOR_SMART_DISEABLE, ACTIONEXECUTOR_PUSH_MESSAGE, ACTIONEXECUTOR_PHONE_NOTICE, ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE, ACTIONEXECUTOR_DEVICE_HONG_WAI, ACTIONEXECUTOR_DEVICE, ACTIONEXECUTOR_DELAY, ACTIONEXECUTOR_IRISSUEVII};
    //ispush 1   提醒类型
    public static final int MULTI_TASK_TYPE_MESSAGE = 1;
    //ismanual 1   手动类型
    public static final int MULTI_TASK_TYPE_MANUAL = 2;
    //issmart 1   智能开启/关闭类型
    public static final int MULTI_TASK_TYPE_SAMRT = 3;

    /**
     * taskIsSpecialType checks against these seven executors, which include delay and irIssue but
     * leave out dpIssue, deviceGroupDpIssue and irIssueVii.
     */
    public static final String[] ACTIONEXECUTORS_SPECIAL_TYPE = {ACTIONEXECUTOR_MANUAL, ACTIONEXECUTOR_SMART_ENABLE, ACTIONEXECUTOR_SMART_DISEABLE, ACTIONEXECUTOR_PUSH_MESSAGE, ACTIONEXECUTOR_PHONE_NOTICE, ACTIONEXECUTOR_DELAY, ACTIONEXECUTOR_DEVICE_HONG_WAI};

    /**
     * These are the keys localSceneJudge writes into a task's extra property map.
     */
    public static final String EXTRA_PROPERTY_GWID = "gwId";
    public static final String EXTRA_PROPERTY_SID = "sid";
    public static final String EXTRA_PROPERTY_GID = "gid";

    //设备本地执行类型
    public static final String[] ACTIONEXECITORS_DEVICES = {ACTIONEXECUTOR_DEVICE, ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE, ACTIONEXECUTOR_IRISSUEVII};

    /**
     * A lazy holder singleton: the JVM creates the instance once, when SingleInstance is first
     * used.
     */
    public static SceneTaskManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    static class SingleInstance {
        private static final SceneTaskManager INSTANCE = new SceneTaskManager();

        private SingleInstance() {
        }
    }

    public SceneTaskManager() {
    }

    /**
     * 更新 task
     *
     * @param sceneId
     * @param sceneTask
     * @param index
     */
    public void sceneTaskUpdate(String sceneId, SceneTask sceneTask, int index) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBeanBySceneId != null && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            // Only an in-range index replaces a task; unlike sceneTaskCreate, there is no check
            // here that a dpIssue device still exists.
            if (actions != null && actions.size() > index) {
                // Tagging happens before insertion, so the stored task already carries any gateway
                // ids.
                localSceneJudge(sceneTask);
                // Removing and then inserting at the same index keeps the order: actions [A, B, C]
                // with index 2 become [A, B, new].
                smartSceneBeanBySceneId.getActions().remove(index);
                smartSceneBeanBySceneId.getActions().add(index, sceneTask);
            }
        }
    }

    //本地场景能力
    private void localSceneJudge(SceneTask sceneTask) {
        // Only dpIssue tasks are tagged, and only when the gateway map holds at least one entry.
        if (TextUtils.equals(ACTIONEXECUTOR_DEVICE, sceneTask.getActionExecutor()) && !SceneDataModelManager.getInstance().getCurrentGwIdBean().isEmpty()) {
            String entityId = sceneTask.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            // Only Zigbee sub-devices qualify. The gateway entry is looked up by the device's mesh
            // id, and a device with no entry is left untouched.
            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                Map<String, SceneIdBean> currentGwIdBean = SceneDataModelManager.getInstance().getCurrentGwIdBean();
                SceneIdBean bean = currentGwIdBean.get(deviceBean.getMeshId());
                if (bean != null) {
                    Map<String, Object> extraProperty = sceneTask.getExtraProperty();
                    // If the task has no extra property map, one is created and set on it so the
                    // ids have somewhere to go; existing keys with these names are overwritten.
                    if (extraProperty == null) {
                        extraProperty = new HashMap<>();
                        sceneTask.setExtraProperty(extraProperty);
                    }
                    extraProperty.put(EXTRA_PROPERTY_GWID, bean.getGwId());
                    extraProperty.put(EXTRA_PROPERTY_GID, bean.getGid());
                    extraProperty.put(EXTRA_PROPERTY_SID, bean.getSid());
                }
            }
        }
    }

    /**
     * 创建 task
     *
     * @param sceneId
     * @param sceneTask
     */
    public void sceneTaskCreate(String sceneId, SceneTask sceneTask) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBeanBySceneId != null && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            DeviceBean addDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
            // A dpIssue task whose device the SDK no longer knows is refused with a toast and not
            // added; other executors skip this check.
            if (TextUtils.equals(ACTIONEXECUTOR_DEVICE, sceneTask.getActionExecutor()) && addDeviceBean == null) {
                ToastUtil.showToast(MicroContext.getApplication(), R.string.scene_action_device_maybe_removed);
                return;
            }
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            // Both branches tag the task before adding it, and new tasks always go to the end.
            if (actions != null) {
                localSceneJudge(sceneTask);
                actions.add(sceneTask);
            } else {
                List<SceneTask> actions1 = new ArrayList<>();
                localSceneJudge(sceneTask);
                actions1.add(sceneTask);
                smartSceneBeanBySceneId.setActions(actions1);
            }
        }
    }

    /**
     * 按类型删除已有Task并添加多个Task
     *
     * @param sceneId
     * @param addTasks
     * @param type
     */
    public void multiTaskUpdate(String sceneId, List<SceneTask> addTasks, int type) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBeanBySceneId != null && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneTask> deleteList = new ArrayList<>();
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            if (actions != null) {
                int len = actions.size();
                for (int i = 0; i < len; i++) {
                    SceneTask bean = actions.get(i);
                    // Each type clears its own executor group: 1 removes push and phone-notice
                    // tasks, 2 removes manual triggers, and 3 removes enable and disable tasks;
                    // any other type removes nothing and just appends.
                    switch (type) {
                        case MULTI_TASK_TYPE_MESSAGE:
                            if (TextUtils.equals(bean.getActionExecutor(), ACTIONEXECUTOR_PUSH_MESSAGE) || TextUtils.equals(bean.getActionExecutor(), ACTIONEXECUTOR_PHONE_NOTICE)) {
                                deleteList.add(bean);
                            }
                            break;
                        case MULTI_TASK_TYPE_MANUAL:
                            if (TextUtils.equals(bean.getActionExecutor(), ACTIONEXECUTOR_MANUAL)) {
                                deleteList.add(bean);
                            }
                            break;
                        case MULTI_TASK_TYPE_SAMRT:
                            if (TextUtils.equals(bean.getActionExecutor(), ACTIONEXECUTOR_SMART_ENABLE) || TextUtils.equals(bean.getActionExecutor(), ACTIONEXECUTOR_SMART_DISEABLE)) {
                                deleteList.add(bean);
                            }
                            break;
                    }
                }
                // The delete pass ignores addTasks, so type 1 with an empty addTasks clears every
                // push and phone-notice task. Example: [dpIssue, appPushTrigger, mobileVoiceSend]
                // with type 1 and one new appPushTrigger gives [dpIssue, appPushTrigger]. Tasks
                // added here do not go through localSceneJudge.
                actions.removeAll(deleteList);
                actions.addAll(addTasks);
            } else {
                // Wraps addTasks in a new list, so the scene does not share the caller's list.
                List<SceneTask> actions1 = new ArrayList<>(addTasks);
                smartSceneBeanBySceneId.setActions(actions1);
            }
        }
    }


    /**
     * 删除单个Task
     *
     * @param sceneId
     * @param index
     */
    public void sceneTaskDelete(String sceneId, int index) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneBeanBySceneId != null && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            // An index past the end is ignored.
            if (actions != null && index < actions.size()) {
                actions.remove(index);
            }
        }
    }

    /**
     * Matches linearly against ACTIONEXECUTORS; TextUtils.equals is false against every key for
     * null, so a null executor counts as unknown.
     */
    public boolean taskTypeIsKnown(String actionExcutor) {
        boolean result = false;
        for (String key : ACTIONEXECUTORS) {
            if (TextUtils.equals(actionExcutor, key)) {
                result = true;
                break;
            }
        }
        return result;
    }

    //特殊任务类型
    public boolean taskIsSpecialType(String actionExecutor) {
        // True only for executors in ACTIONEXECUTORS_SPECIAL_TYPE; null gives false.
        boolean result = false;
        for (String key : ACTIONEXECUTORS_SPECIAL_TYPE) {
            if (TextUtils.equals(key, actionExecutor)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * True only for dpIssue, deviceGroupDpIssue and irIssueVii, the members of
     * ACTIONEXECITORS_DEVICES.
     */
    public boolean taskIsCanLocalExecute(String actionExecutor) {
        boolean result = false;
        for (String key : ACTIONEXECITORS_DEVICES) {
            if (TextUtils.equals(key, actionExecutor)) {
                result = true;
                break;
            }
        }
        return result;
    }


}
