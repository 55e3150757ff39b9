/*
 * Base presenter for the scene create and edit screens: it reads the launch intent to set up the
 * cover image and gateway state, opens the condition, task, cover and effective-period editors
 * with the current scene id, and handles the model's create, modify, delete and Zigbee results
 * through handleMessage. Subclasses supply the model through getDataModel and implement saveScene,
 * while this class validates input through checkSceneIsOk and hasSceneEdit. The object registers
 * itself on the SDK event bus in the constructor, so editor screens report changes back through
 * the onEvent callbacks, which refresh the view from the model and set hasUpdate. initView must
 * run after construction for the intent-derived fields to be filled, and onDestroy must run to
 * unregister from the bus and destroy the model.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneActionBusiness;
import com.tuya.smart.scene.base.event.AddSceneListEvent;
import com.tuya.smart.scene.base.event.AddSceneNoticeTaskEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneFaceConditionsGetEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.UpdateEffectivePeriodEvent;
import com.tuya.smart.scene.base.event.UpdateEvent;
import com.tuya.smart.scene.base.event.model.AddSceneListTaskEventModel;
import com.tuya.smart.scene.base.event.model.AddSceneNoticeTaskventModel;
import com.tuya.smart.scene.base.event.model.CoverUpdateModel;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.edit.activity.CoverSettingActivity;
import com.tuya.smart.scene.edit.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.SceneModifyActionEvent;
import com.tuyasmart.stencil.event.type.SceneModifyActionEventModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityJumper;
import unnamed.CountryUtils2;

/**
 * Each implemented event interface contributes one onEvent or onEventMainThread callback below;
 * they only receive events because the constructor registers this instance on the SDK event bus.
 */
public abstract class BaseScenePresenter extends BasePresenter implements AddSceneListEvent, AddSceneNoticeTaskEvent, SceneConditionRefreshEvent, SceneFaceConditionsGetEvent, SceneTaskRefreshEvent, UpdateEffectivePeriodEvent, UpdateEvent, SceneModifyActionEvent {
    /**
     * Message codes consumed by handleMessage; every one except WHAT_ZIGBEE_EDIT_SHOW_EMPTY is
     * expected to carry a Result in msg.obj, whose getObj holds the scene bean or a Zigbee result
     * map depending on the code.
     */
    public static final int MSG_SCENE_CREATE_SUCC = 1102;

    public static final int MSG_SCENE_CREATE_FAIL = 1103;
    public static final int MSG_SCENE_DELETE_SUCC = 1104;
    public static final int MSG_SCENE_DELETE_FAIL = 1105;
    public static final int MSG_SCENE_MODIFY_SUCC = 1106;
    public static final int MSG_SCENE_MODIFY_FAIL = 1107;
    public static final int WHAT_ZIGBEE_VALIDATE = 1108;
    public static final int WHAT_ZIGBEE_RETRY = 1109;
    public static final int WHAT_ZIGBEE_VALIDATE_DELETE = 1110;
    public static final int WHAT_ZIGBEE_DELETE_RETRY = 1111;
    public static final int WHAT_ZIGBEE_EDIT_SHOW_EMPTY = 1112;
    public static final String EXTRA_KEY_SCENE_DATA = "scene_data";
    /**
     * Entity type constants are compared with SceneCondition.getEntityType in editCondition; the
     * other types it handles are written there as bare literals.
     */
    public static final int ENTITY_TYPE_DEVICE = 1;

    public static final int ENTITY_TYPE_TIMER = 6;
    public static final int ENTITY_TYPE_PIR = 7;
    public static final int ENTITY_TYPE_WEATHER = 3;

    public static final String EXTRA_KEY_SCENE_PRECONDITIONS = "scene_preconditions";
    public static final String EXTRA_KEY_SCENE_MAP_DATA = "scene_map_data";
    /**
     * Keys of the map handed to the template activity in editTask, next to the scene id.
     */
    public static final String DATA_ENTITY_ID = "entityId";
    public static final String DATA_SCENES = "scenes";
    protected Activity mContext;
    protected ISceneEditView mView;

    /**
     * Set to true by every edit path and event callback and never reset here, so once any change
     * is seen, hasSceneEdit reports an edit for the rest of this presenter's life.
     */
    private boolean hasUpdate = false;
    protected IBaseSceneModel mModel;
    /**
     * True when initView finds a Zigbee sub-device at launch, or any known device among a
     * panel-bound scene's tasks; addTask then forwards it with mGatewayId, and a create failure
     * calls createZigbee(false) only when it is set.
     */
    protected boolean isRnZigbee;
    /**
     * Mesh id of the device that set isRnZigbee; it stays null when neither initView branch finds
     * a device.
     */
    private String mGatewayId;
    /**
     * Read from the "isAutoType" extra, with -1 when absent; only the value 2 triggers
     * initAutoData and, after a successful create, createAutoSuc.
     */
    private int mAutoType;
    /**
     * Candidate cover images: the "defaultBg" extra or SceneListPresenter.defualtBgs; setCover
     * forwards it and may pass null if neither source was set.
     */
    private ArrayList<String> mDefaultBg;
    /**
     * Filled from the "create_scene_is_all_devices" extra in initView's normal branch and copied
     * into the action chooser intent by addTask.
     */
    protected boolean isAllDevices;

    public BaseScenePresenter(Activity activity, ISceneEditView view) {
        super(activity);
        mContext = activity;
        mView = view;
        // getDataModel runs inside the superclass constructor, before any subclass field
        // initializers or constructor body, so an override must not depend on subclass fields.
        mModel = getDataModel();
        // Registration has to be undone in onDestroy; otherwise the bus keeps delivering edit
        // events to a finished screen.
        TuyaSdk.getEventBus().register(this);
    }

    protected abstract IBaseSceneModel getDataModel();

    @Override
    public boolean handleMessage(Message msg) {
        // Codes listed here are consumed and return true; anything else falls through to
        // BasePresenter.handleMessage.
        switch (msg.what) {

            case MSG_SCENE_DELETE_SUCC:  //删除情景成功
                ToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.ty_del_scene_succ);
                Result result = (Result) msg.obj;
                SmartSceneBean sceneBean = (SmartSceneBean) result.getObj();
                // The local delete hook gets the scene id before the screen finishes with result
                // type 2.
                new SceneActionBusiness().sceneDelete(mContext, sceneBean.getId());
                backAndUpdateSceneList(sceneBean, 2);
                break;
            case MSG_SCENE_DELETE_FAIL:
            case MSG_SCENE_MODIFY_FAIL:
                Result result1 = (Result) msg.obj;
                mView.showToast(result1.getError());
                break;

            case MSG_SCENE_CREATE_SUCC:
                ToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.save_success);
                Result result2 = (Result) msg.obj;
                SceneBean sc = (SceneBean) result2.getObj();
                // The new scene is wrapped and cached under its id at once, so the scene list can
                // show it before any reload from the server.
                SceneDataModelManager.getInstance().getSceneBeanMap().put(sc.getId(), new SmartSceneBean(sc));
                backAndUpdateSceneList(null, 1);
                // createZigbee(true) runs on every successful create, while the failure branch
                // below calls it only when isRnZigbee is set.
                new SceneActionBusiness().createZigbee(mContext, true);
                // A create started by an auto jump (type 2) additionally reports the new scene id
                // through createAutoSuc.
                if (mAutoType == 2) {
                    new SceneActionBusiness().createAutoSuc(mContext, sc.getId());
                }
                break;
            case MSG_SCENE_CREATE_FAIL:
                if (isRnZigbee) {
                    new SceneActionBusiness().createZigbee(mContext, false);
                }
                Result result3 = (Result) msg.obj;
                mView.showToast(result3.getError());
                break;
            case MSG_SCENE_MODIFY_SUCC:
                ToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.save_success);
                Result result4 = (Result) msg.obj;
                // Reuses the sceneBean variable declared in the delete case, since both cases
                // share one switch scope.
                sceneBean = (SmartSceneBean) result4.getObj();
                backAndUpdateSceneList(sceneBean, 3);
                break;

            // Validate and retry results are handled the same way: the result map goes to the
            // view, which hides the Zigbee progress view; the two delete codes below do the same
            // through hideZigbeeViewDelete.
            case WHAT_ZIGBEE_VALIDATE:
                Result resultValidate = (Result) msg.obj;
                Map<String, Object> map = (Map<String, Object>) resultValidate.getObj();
                mView.hideZigbeeView(map);
                break;
            case WHAT_ZIGBEE_RETRY:
                Result resultRery = (Result) msg.obj;
                Map<String, Object> map1 = (Map<String, Object>) resultRery.getObj();
                mView.hideZigbeeView(map1);
                break;

            case WHAT_ZIGBEE_DELETE_RETRY:
                Result resultVali = (Result) msg.obj;
                Map<String, Object> map2 = (Map<String, Object>) resultVali.getObj();
                mView.hideZigbeeViewDelete(map2);
                break;
            case WHAT_ZIGBEE_VALIDATE_DELETE:
                Result resultRery1 = (Result) msg.obj;
                Map<String, Object> map3 = (Map<String, Object>) resultRery1.getObj();
                mView.hideZigbeeViewDelete(map3);
                break;
            case WHAT_ZIGBEE_EDIT_SHOW_EMPTY:
                mView.hideLoadingDialog();
                // Closes the loading dialog and posts an event with an empty list, which is all
                // this code reads no Result for.
                TuyaSdk.getEventBus().post(new EventSceneZigbeeModel(30, new ArrayList<>()));
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


    /**
     * Sends the UI update request, then finishes with RESULT_OK, a "type" code (1 create with a
     * null bean, 2 delete, 3 modify) and the affected bean; setResult must come before
     * finishActivity, since Android only delivers a result that is set before the activity
     * finishes.
     */
    private void backAndUpdateSceneList(SmartSceneBean sceneReqBean, int type) {
        EventSender.sendUIUpdateRequest();
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("SmartSceneBean", sceneReqBean);
        mContext.setResult(Activity.RESULT_OK, intent);
        mView.finishActivity();
    }

    @Override
    public void onEvent(AddSceneNoticeTaskventModel sceneModifyActionEventModel) {
        hasUpdate = true;
        mView.updateTaskList(mModel.getTaskMenuList());
    }

    @Override
    public void onEvent(SceneConditionRefreshModel sceneConditionRefreshModel) {
        hasUpdate = true;
        mModel.sceneHasEdit();
        mView.updateConditionList(mModel.getConditionMenuList());
    }

    @Override
    public void onEventMainThread(SceneTaskRefreshModel sceneTaskRefreshModel) {
        hasUpdate = true;
        mModel.sceneHasEdit();
        mModel.updateAction();
        mView.updateTaskList(mModel.getTaskMenuList());
    }

    @Override
    public void onEvent(AddSceneListTaskEventModel sceneModifyActionEventModel) {
        hasUpdate = true;
        mView.updateTaskList(mModel.getTaskMenuList());
    }

    public abstract void saveScene();

    /**
     * Opens the condition creator with only the scene id; the new condition comes back through
     * SceneConditionRefreshModel.
     */
    public void addSceneCondition() {
        Intent intent = new Intent(mContext, ConditionCreateListActivity.class);
        intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    /**
     * The period editor reports back through UpdateEffectivePeriodModel, which sets hasUpdate and
     * refreshes the view.
     */
    public void chooseEffectivePeriod() {
        Intent intent = new Intent(mContext, EffectivePeriodActivity.class);
        intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    /**
     * Must run once the view exists, because both branches read the launch intent and write image
     * and tip state into the view.
     */
    public void initView() {
        mAutoType = mContext.getIntent().getIntExtra("isAutoType", -1);
        if (mAutoType != -1) {//不为-1 表示从其他页面自动跳转进场景添加
            // Posting defers initAutoData to a later pass of the handler's message loop, so it
            // runs after initView and the current setup work have returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (mAutoType) {
                        case 2:
                            initAutoData();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            String devId = mContext.getIntent().getStringExtra("devId");
            isAllDevices = mContext.getIntent().getBooleanExtra("create_scene_is_all_devices",false);
            // A device id that is missing from the local device cache leaves isRnZigbee false and
            // mGatewayId null.
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (dev != null && dev.isZigBeeSubDev()) {
                mGatewayId = dev.getMeshId();
                isRnZigbee = true;
            }
            boolean locallinkage = false;
            // Only the edit subclass with a loaded scene inspects panel binding and local linkage;
            // for a new scene locallinkage stays false.
            if (this instanceof SceneEditPresenter && mModel.getSceneBean() != null) {
                boolean boundForPanel = mModel.getSceneBean().isBoundForPanel();
                locallinkage = mModel.getSceneBean().isLocalLinkage();
                if (boundForPanel) {
                    List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
                    // The first task whose entity id resolves to a cached device wins: it sets
                    // isRnZigbee and takes its mesh id, and the loop stops. Unlike the
                    // launch-device check above, it does not test isZigBeeSubDev.
                    for (SceneTask task : allSceneTaskList) {

                        String entityId = task.getEntityId();
                        DeviceBean editde = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                        if (editde != null) {

                            isRnZigbee = true;
                            mGatewayId = editde.getMeshId();

                            break;
                        }

                    }
                }
            }
            mDefaultBg = mContext.getIntent().getStringArrayListExtra("defaultBg");
            // The shared default covers are a fallback only for a Zigbee create; an edit, or a
            // create without Zigbee, keeps whatever the intent supplied.
            if (isRnZigbee && (mDefaultBg == null || mDefaultBg.isEmpty()) && this instanceof SceneCreatePresenter) {
                mDefaultBg = SceneListPresenter.defualtBgs;
            }
            // An image already shown by the view is kept; otherwise one cover is picked at random
            // (with 4 candidates, nextInt(4) gives an index from 0 to 3), falling back to the
            // model's scene image when there are none.
            if (mView.getImageUri().isEmpty()) {
                if (mDefaultBg != null && mDefaultBg.size() > 0) {
                    //随机展示一张默认的情景图片
                    Random random = new Random();
                    int i = random.nextInt(mDefaultBg.size());
                    mView.displaySceneImage(mDefaultBg.get(i));
                } else {
                    mView.displaySceneImage(mModel.getSceneImage());
                }

            }

            // A panel-bound scene shows the manual tips, and a local-linkage scene, detected only
            // in the edit branch above, shows the smart tips; both may appear.
            if (mModel.getSceneBean().isBoundForPanel()) {
                mView.showManualTips();
            }
            if (locallinkage) {
                mView.showSmartTips();
            }
        }
    }

    /**
     * Builds one device action from the intent extras, hands it to the shared scene data manager
     * and fires a task update event, so the view fills through the normal task refresh path rather
     * than by direct calls.
     */
    private void initAutoData() {

        // Unlike initView, this path always uses the shared default covers and never keeps an
        // existing image.
        mDefaultBg = SceneListPresenter.defualtBgs;
        if (mDefaultBg != null && mDefaultBg.size() > 0) {
            //随机展示一张默认的情景图片
            Random random = new Random();
            int i = random.nextInt(mDefaultBg.size());
            mView.displaySceneImage(mDefaultBg.get(i));
        }
        String devId = mContext.getIntent().getStringExtra("devId");
        String dpId = mContext.getIntent().getStringExtra("dpId");
        String dpValue = mContext.getIntent().getStringExtra("dpValue");
        String actionDisplay = mContext.getIntent().getStringExtra("actionDisplay");
        mContext.getIntent().getStringExtra("actionExcutor");
        HashMap<String, Object> map = new HashMap<>();
        // The text value is typed before it reaches the task: "true" and "false" become Booleans,
        // an all-digit string becomes an Integer (for example "25" gives 25), and anything else
        // stays a String (for example "on"). An empty dpValue leaves the map empty.
        if (!TextUtils.isEmpty(dpValue)) {

            if (dpValue.equals("true")) {
                map.put(dpId, true);
            } else if (dpValue.equals("false")) {
                map.put(dpId, false);
            } else {
                if (isNumeric(dpValue)) {

                    map.put(dpId, Integer.valueOf(dpValue));
                } else {
                    map.put(dpId, dpValue);

                }

            }
        }
        // The task is created even when the map is empty, so a missing dpValue still yields a task
        // for devId.
        SceneTask dpTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, map);
        Map<String, List<String>> displayMap = new HashMap<>();
        List<String> displays = new ArrayList<>();
        if (!TextUtils.isEmpty(actionDisplay)) {

            String[] split;
            // An ASCII colon is used as separator when present, otherwise the full-width colon;
            // for example "Power:On" gives ["Power", "On"], while text with no separator stays one
            // element. A string made only of separators splits to an empty array, which the length
            // check tolerates.
            if (actionDisplay.contains(":")) {
                split = actionDisplay.split(":");
            } else {
                split = actionDisplay.split("：");
            }
            if (split.length > 0) {
                for (String s : split) {
                    displays.add(s);
                }
            }
            // The display words are stored under the same dp id as the value, so display and value
            // stay linked; an empty actionDisplay leaves displayMap empty.
            displayMap.put(dpId, displays);
        }
        dpTask.setActionDisplayNew(displayMap);
        SceneDataModelManager.getInstance().sceneTaskCreate(null, dpTask);
        // Announces the new task with position -1, which the refresh handler then reads back from
        // the model.
        SceneEventSender.updateSceneTask(-1);

    }

    /**
     * The whole string must match [0-9]*, so only ASCII digits pass; a sign or decimal point, as
     * in "-5" or "2.5", makes it false, and initAutoData then keeps the value as a String.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Recommended scenes go straight to deleteRecommendScene. Otherwise the Zigbee check applies
     * only to scenes that are not local linkage and have no conditions: if any task targets a
     * cached Zigbee sub-device, is a local scene task and has a non-empty mesh id, the validation
     * view is shown and the model deletes across all tasks; in every other case a plain
     * deleteScene runs.
     */
    public void delete() {
        if (mModel.getSceneBean().isRecommended()) {
            mModel.deleteRecommendScene();
        } else {

            List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
            boolean hasZigbee = false;
            SmartSceneBean sceneBean = mModel.getSceneBean();
            if (!sceneBean.isLocalLinkage() && (sceneBean.getConditions() == null || sceneBean.getConditions().isEmpty())) {
                for (SceneTask task : allSceneTaskList) {
                    String devId = task.getEntityId();
                    DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (dev != null && dev.isZigBeeSubDev() && SceneUtil.isLocalSceneTask(task)) {
                        String meshId = dev.getMeshId();

                        if (!TextUtils.isEmpty(meshId)) {
                            hasZigbee = true;
                            break;
                        }
                    }
                }
            }
            if (hasZigbee) {
                mView.showDeleteZigbeeValidateView();
                mModel.zigbeeAllDelete(allSceneTaskList);
            } else {
                mModel.deleteScene();
            }
        }
    }


    /**
     * Deletes through the model directly, skipping the recommended and Zigbee checks that delete
     * performs.
     */
    public void modelDelete() {
        mModel.deleteScene();
    }

    /**
     * Only raises the flag, so hasSceneEdit turns true without touching the model.
     */
    public void sceneUpdate() {

        hasUpdate = true;
    }

    /**
     * The model removes the task by bean and position before the list is re-read, so the view
     * never shows the removed entry.
     */
    public void deleteTask(SceneTask deviceTaskWapperBean, int adapterPosition) {
        mModel.deleteTask(deviceTaskWapperBean, adapterPosition);
        mView.updateTaskList(mModel.getTaskMenuList());
        hasUpdate = true;
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return mModel.getSceneMap();
    }

    public void deleteCondition(SceneCondition sceneDeviceConditionWapperBean, int adapterPosition) {
        mModel.deleteCondition(sceneDeviceConditionWapperBean, adapterPosition);
        mView.updateConditionList(mModel.getConditionMenuList());
        hasUpdate = true;
    }

    /**
     * Sorts the current tasks so the action chooser can tell what is already present, then opens
     * it with the requested type and scene id.
     */
    public void addTask(int type) {
        List<SceneTask> sceneTasks = mModel.getAllSceneTaskList();
        List<SceneTask> manualTask = new ArrayList<>();
        List<SceneTask> smartTask = new ArrayList<>();
        Map<String, List<String>> taskDevDp = new HashMap<>();
        Intent intent = new Intent(mContext, ActionChooseActivity.class);
        for (SceneTask task : sceneTasks) {

            // The isEmpty guard comes before startsWith because getActionExecutor may be null;
            // TextUtils.equals below accepts null too. Executors beginning with "rule" split into
            // manual ("ruleTrigger") and smart (every other rule value).
            if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
                if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                    manualTask.add(task);
                } else {
                    smartTask.add(task);
                }
            } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                intent.putExtra("isChoosePush", true);
            } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                intent.putExtra("isChoosePhone", true);
            } else {
                // Device actions gather their dp ids per entity: two tasks for entity "d1" with
                // executor properties keyed "1" and "2" give {"d1": ["1", "2"]}. A task with no
                // executor property still records its entity with an empty list.
                List<String> dps = taskDevDp.get(task.getEntityId());
                Map<String, Object> execProperty = task.getExecutorProperty();
                if (dps == null) {
                    dps = new ArrayList<>();
                }
                if (execProperty != null) {
                    dps.addAll(execProperty.keySet());
                }

                taskDevDp.put(task.getEntityId(), dps);
            }
        }
        intent.putExtra("type", type);
        // The collections are ArrayList and HashMap instances created above, so the Serializable
        // casts match their runtime types.
        intent.putExtra("manualTask", (Serializable) manualTask);
        intent.putExtra("smartTask", (Serializable) smartTask);
        intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
        intent.putExtra("taskDevDp", (Serializable) taskDevDp);
        if (isRnZigbee) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", mGatewayId);
        }
        if(isAllDevices){
            intent.putExtra("create_scene_is_all_devices",true);
        }
        ActivityJumper.startActivity(mContext, intent, 0, false);

    }

    /**
     * Chooses the condition editor by entity type; an entity type not handled below opens nothing.
     */
    public void editCondition(SceneCondition bean, int position) {
        if (bean.getEntityType() == ENTITY_TYPE_WEATHER) {
            boolean isValue = false;
            List<Object> expr = bean.getExpr();
            // A condition counts as value-based when its first expression entry is a list of more
            // than two items whose third item is an Integer, such as a three-item entry ending in
            // 20. A malformed expression, for example a first entry that is not a List, throws and
            // is caught, leaving isValue false so the list editor opens instead.
            try {
                if (expr != null) {
                    if (expr.size() > 0) {
                        List o = (List<Object>) expr.get(0);
                        if (o.size() > 2) {

                            if (o.get(2) instanceof Integer) {
                                isValue = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isValue) {
                Intent intent = new Intent(mContext, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_condition_temp_id", position);
                intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(bean));
                intent.putExtra("extra_is_edit", true);
                ActivityJumper.startActivity(mContext, intent, 0, false);
            } else {
                Intent intent = new Intent(mContext, ConditionOperateListActivity.class);
                intent.putExtra("extra_condition_temp_id", position);
                intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
                intent.putExtra("extra_is_edit", true);
                ActivityJumper.startActivity(mContext, intent, 0, false);
            }


        } else if (bean.getEntityType() == ENTITY_TYPE_TIMER) {
            // Timer conditions hand over the bean itself rather than a JSON string.
            Intent intent = new Intent(mContext, ConditionTimerActivity.class);
            intent.putExtra("extra_condition_temp_id", position);
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            intent.putExtra("extra_timer_condition", bean);
            ActivityJumper.startActivity(mContext, intent, 0, false);

        } else if (bean.getEntityType() == 9) {
            // Entity type 9 gathers every face condition for the same device, so the editor
            // receives the whole set and not just the tapped entry.
            List<SceneCondition> faceConditions = mModel.getAllFaceConditions(bean.getEntityId());
            Intent intent = new Intent(mContext, FaceDetectActivity.class);
            intent.putExtra("devId", bean.getEntityId());
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(faceConditions));
            ActivityJumper.startActivity(mContext, intent, 0, false);
        } else if (bean.getEntityType() == 11) {
            //设备关联对接人脸门锁
            Intent intent = new Intent(mContext, DoorRecoginitionActivity.class);
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            intent.putExtra("devId", bean.getEntityId());
            intent.putExtra("extra_condition_temp_id", position);
            intent.putExtra("extra_condtion_data", JSONObject.toJSONString(bean));
            ActivityJumper.startActivity(mContext, intent, 0, false);

        } else if (bean.getEntityType() == ENTITY_TYPE_PIR || bean.getEntityType() == ENTITY_TYPE_DEVICE || bean.getEntityType() == 13) {
            // Device-type conditions (types 1, 7 and 13) need the device in the local cache; if it
            // is missing, nothing opens.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
            if (deviceBean != null) {
                // The three display flags are worked out from the device's schema extension map
                // for the condition's dp id; only the list editor below uses them.
                Map<String, SchemaExt> schemaMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId()));
                boolean percent = PercentUtils.isPercent(schemaMap, bean.getEntitySubIds());
                boolean isPercent1 = PercentUtils.isPercent1(schemaMap, bean.getEntitySubIds());
                boolean isScendsToHour = SceneUtil.isSecndsToHour(schemaMap, bean.getEntitySubIds());
                boolean isValue = false;
                Map<String, SchemaBean> schemaMap1 = deviceBean.getSchemaMap();
                if (schemaMap1 != null) {
                    SchemaBean schemaBean = schemaMap1.get(bean.getEntitySubIds());
                    if (schemaBean != null) {
                        // A dp whose schema type is "value" goes to the numeric operator editor,
                        // and every other schema type goes to the option list.
                        if (TextUtils.equals(schemaBean.getSchemaType(), "value")) {
                            isValue = true;
                        }

                    }
                }
                if (isValue) {
                    Intent intent = new Intent(mContext, ConditionValueOperatorActivity.class);
                    intent.putExtra("extra_is_edit", true);
                    intent.putExtra("devId", bean.getEntityId());
                    intent.putExtra("extra_condition_temp_id", position);
                    intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                    intent.putExtra("extra_operate_data", JSONObject.toJSONString(bean));
                    ActivityJumper.startActivity(mContext, intent, 0, false);
                } else {
                    Intent intent = new Intent(mContext, ConditionOperateListActivity.class);
                    intent.putExtra("devId", bean.getEntityId());
                    intent.putExtra("extra_condition_temp_id", position);
                    intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                    intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
                    intent.putExtra("extra_operate_percent", percent);
                    intent.putExtra("extra_operate_percent_1", isPercent1);
                    intent.putExtra("extra_operate_second_to_hour", isScendsToHour);
                    ActivityJumper.startActivity(mContext, intent, 0, false);
                }
            }

        } else if (bean.getEntityType() == 10) {

                // Entity type 10 opens the geofence picker only for accounts CountryUtils2 reports
                // as foreign; all others get a not-supported toast.
                if (CountryUtils2.isForeignAccount()) {
                    Intent intent = new Intent(mContext, GeofenceSelectActivity.class);
                    intent.putExtra("extra_condition_temp_id", position);

                    intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
                    intent.putExtra("extra_operate_data", JSONObject.toJSONString(bean));
                    ActivityJumper.startActivity(mContext, intent, 0, false);

                } else {
                    ToastUtil.shortToast(mContext, R.string.scene_android_not_support);
                }


        }
    }

    /**
     * Chooses the task editor from the tapped task's executor: rule executors open a template
     * screen listing the related scene links, push and phone executors open one shared screen,
     * "delay" opens the delay editor, "irIssueVii" hands off to a device panel service, and
     * everything else opens the device action editor.
     */
    public void editTask(SceneTask bean, int type, int position) {
        String actionExecutor = bean.getActionExecutor();
        mModel.getTaskMenuList();
        if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.startsWith("rule")) {
            List<SceneTask> sceneBeans = mModel.getAllSceneTaskList();
            List<SceneTask> list1 = new ArrayList<>();
            // The template screen gets every sibling task of the same rule kind, "ruleTrigger" for
            // manual ones and "ruleEnable" or "ruleDisable" for smart ones, so it can show all
            // current selections at once.
            if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
                for (SceneTask sceneTask : sceneBeans) {
                    if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && sceneTask.getActionExecutor().equals("ruleTrigger")) {
                        list1.add(sceneTask);
                    }
                }

                Map<String, Object> orderedMap = new HashMap<>();
                orderedMap.put(DATA_ENTITY_ID, bean.getEntityId());
                orderedMap.put(DATA_SCENES, list1);
                orderedMap.put("extra_scene_id", mModel.getSceneBean().getId());
                TemplateActivityUtils.gotoActivity(ChooseManualActivity.class, mContext, "scene_choose_manual.mist", orderedMap, "family");
            } else {
                for (SceneTask sceneTask : sceneBeans) {
                    if (!TextUtils.isEmpty(sceneTask.getActionExecutor()) && (sceneTask.getActionExecutor().equals("ruleEnable") || sceneTask.getActionExecutor().equals("ruleDisable"))) {
                        list1.add(sceneTask);
                    }
                }
                Map<String, Object> orderedMap = new HashMap<>();
                orderedMap.put(DATA_ENTITY_ID, bean.getEntityId());
                orderedMap.put(DATA_SCENES, list1);
                orderedMap.put("extra_scene_id", mModel.getSceneBean().getId());
                TemplateActivityUtils.gotoActivity(ChooseSmartActivity.class, mContext, "scene_choose_smart.mist", orderedMap, "family");
            }
        } else if (TextUtils.equals(actionExecutor, "appPushTrigger") || TextUtils.equals(actionExecutor, "mobileVoiceSend")) {
            Intent intent = new Intent(mContext, PushOperatorActivity.class);
            List<SceneTask> smartSceneBeans = mModel.getAllSceneTaskList();
            // Both flags are taken from the whole task list, so the screen knows which of push and
            // phone already exist whichever one was tapped.
            for (SceneTask bean1 : smartSceneBeans) {

                if (TextUtils.equals(bean1.getActionExecutor(), "appPushTrigger")) {
                    intent.putExtra("isChoosePush", true);

                }
                if (TextUtils.equals(bean1.getActionExecutor(), "mobileVoiceSend")) {
                    intent.putExtra("isChoosePhone", true);
                }
            }
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            ActivityJumper.startActivity(mContext, intent, 0, false);
        } else if (TextUtils.equals(actionExecutor, "delay")) {
            Intent intent = new Intent(mContext, DelayActivity.class);
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", position);
            ActivityJumper.startActivity(mContext, intent, 0, false);
        } else if (TextUtils.equals(actionExecutor, "irIssueVii")) {

            AbsPanelCallerService mPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
            String devId = bean.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {

                // A JSON round trip gives a separate DeviceBean, so the ui override below changes
                // only the copy passed to the panel and not the cached device.
                String s = JSONObject.toJSONString(deviceBean);
                DeviceBean copyBean = JSONObject.parseObject(s, DeviceBean.class);
                String uiid = bean.getUiid();
                if (!TextUtils.isEmpty(uiid)) {
                    try {

                        // The task's uiid JSON supplies "id" and "android_online", which are
                        // joined with an underscore (for example "a" and "b" give "a_b"); if
                        // parsing fails, the copy keeps the device's own ui.
                        JSONObject jsonObject = JSONObject.parseObject(uiid);
                        String id = (String) jsonObject.get("id");
                        String android_online = (String) jsonObject.get("android_online");
                        copyBean.getProductBean().getUiInfo().setUi(id + "_" + android_online);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without a registered panel caller service, or with a device missing from the
                // cache, the tap does nothing.
                if (mPanelCallerService != null) {
                    Bundle bundle = new Bundle();
                    Map<String, Object> extraProperty = bean.getExtraProperty();
                    // Each extra property goes into the bundle as a String, the executor
                    // properties travel as one JSON string, and taskPosition tells the panel which
                    // task to replace.
                    for (Map.Entry<String, Object> b : extraProperty.entrySet()) {
                        bundle.putString(b.getKey(), (String) b.getValue());
                    }
                    bundle.putString("executorProperty", JSONObject.toJSONString(bean.getExecutorProperty()));
                    bundle.putInt("taskPosition", position);

                    mPanelCallerService.goPanel(mContext, copyBean, null, bundle);
                }
            }
        } else {
            Intent intent = new Intent(mContext, ActionCreateListActivity.class);
            intent.putExtra("devId", bean.getEntityId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", position);

            // Group actions carry their group id in the entity id, which is parsed as a long for
            // the editor.
            if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
                intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
                intent.putExtra("extra_is_group", true);
            }
            ActivityJumper.startActivity(mContext, intent, 0, false);

        }

    }

    /**
     * The scene counts as edited if the typed name differs from the model's saved name, the model
     * reports its own edits, or any handler here has set hasUpdate.
     */
    public boolean hasSceneEdit() {
        String eidtText = mView.getSceneName();
        return !eidtText.equals(mModel.getSceneName()) || mModel.hasEdit() || hasUpdate;
    }

    /**
     * Checks run in order and stop at the first failure: a blank or all-space name opens the name
     * dialog, telling it whether the host is ManualAddActivity, and an empty task list shows a
     * toast. Conditions are not checked.
     */
    protected boolean checkSceneIsOk() {
        String name = mView.getSceneName();
        if (TextUtils.isEmpty(name) || CommonUtil.isStringAllSpace(name)) {
            mView.showEditNameDialog(mContext instanceof ManualAddActivity);
            return false;

        }

        List<SceneTask> tasks = mModel.getAllSceneTaskList();
        if (tasks == null || tasks.isEmpty()) {
            mView.showToast(R.string.actions_not_empty);
            return false;

        }

        return true;

    }

    @Override
    public void onEvent(SceneFaceConditionsGetModel event) {
        String devId = event.getDevId();
        List<SceneCondition> faceConditions = mModel.getAllFaceConditions(devId);
        SceneEventSender.sendFaceCondtionsData(faceConditions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) mModel).onDestroy();
    }

    /**
     * Passes the current default covers to the cover picker; the chosen image returns through
     * CoverUpdateModel.
     */
    public void setCover() {
        Intent intent = new Intent(mContext, CoverSettingActivity.class);
        intent.putExtra("defaultBg", mDefaultBg);
        ActivityJumper.startActivityForResult(mContext, intent, 0, 0, false);
    }

    @Override
    public void onEventMainThread(CoverUpdateModel coverUpdateModel) {
        // Only a non-null "cover" entry counts as a change; an update without one leaves both the
        // image and hasUpdate as they were.
        String imageUri = (String) coverUpdateModel.getMap().get("cover");
        if (imageUri != null) {

            hasUpdate = true;
            mView.displaySceneImage(imageUri);
        }

    }

    @Override
    public void onEvent(UpdateEffectivePeriodModel updateEffectivePeriodModel) {
        // Only the view re-reads the period; the model is not asked to mark an edit here.
        hasUpdate = true;
        mView.updateEffectivePeriod();
    }

    @Override
    public void onEvent(SceneModifyActionEventModel sceneModifyActionEventModel) {

    }

    public void setStickTop(boolean isChecked) {
        // The flag is set before the model is changed, so hasSceneEdit reports the toggle even if
        // the value matches the saved one.
        hasUpdate = true;
        mModel.setStickTop(isChecked);
    }

    public void setConditionType(int matchType) {
        // Marks an edit, stores the new match type in the model, then shows it in the view, so the
        // view never shows a type the model does not have.
        hasUpdate = true;
        mModel.setConditionType(matchType);
        mView.updateConditionType(matchType);

    }
}
