/*
 * Runs a scene action screen: it lists one device's or group's functions, lets the user pick a
 * value for each in a bottom dialog, and turns those picks into SceneTask objects. The constructor
 * reads intent extras to choose edit mode (an existing task) or create mode, builds the model with
 * the inherited handler and registers on the event bus. The model's success or failure messages
 * reach handleMessage, which rebuilds the menu in updateView. Dialog confirms store per-function
 * maps keyed by wrapper id, which getActionData merges into tasks; subclasses supply initList and
 * onTaskClick, and onDestroy must run to undo the bus registration.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.LightActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.action.model.ActionListModel;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneModifyFunctionEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SceneDeviceTaskBean;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

/**
 * Subclasses implement initList and onTaskClick. onTaskClick is called after each confirm in edit
 * mode and after every modify-function event.
 */
public abstract class ActListPresenter extends BasePresenter implements SceneModifyFunctionEvent, ScenePageCloseEvent {
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    public static final String EXTRA_ROOM_NAME = "extra_room_name";
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /**
     * Holds a serializable list of dp ids as strings. It is read only in create mode, and
     * updateView uses it to move matching functions into the selected group.
     */
    public static final String EXTRA_HAS_SELECT_DPS = "extra_has_select_dps";

    /**
     * RGBA is the key under which a light confirm stores the picked colour in the extra-property
     * map. RGB_COLON prefixes that colour in menu subtitles.
     */
    public static final String RGBA = "rgba";
    public static final String RGB_COLON = "RGB:";

    protected final Activity mContext;
    private IFuncListView mView;
    protected IActionListModel mModel;

    protected String groupName;
    private String mRoomName;
    protected String mDevId;
    protected long groupId;
    protected boolean isGroup;
    protected String mSceneId;
    public int mTempId;
    /**
     * Parsed from the "extra_task_data" JSON and non-null only in edit mode. In that mode
     * getActionData updates this object in place instead of creating new tasks.
     */
    public SceneTask mSceneTask = null;
    /**
     * Becomes true only when the task-data extra is non-empty. It controls whether confirm calls
     * onTaskClick and whether cancel or dismiss closes the page.
     */
    private boolean isEdit = false;
    /**
     * Stays null in edit mode, so updateView then places every function in the unselected group.
     */
    protected List<String> mDps;
    /**
     * Filled by updateView with the wrapper id of each function whose dp id is in mDps, and
     * exposed through getDpsMenu.
     */
    protected List<String> mMenuTag;
    /**
     * Holds the list handed to the view, with unselected items first and selected ones after.
     * findMenuBean searches it to update a subtitle after a confirm.
     */
    private ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
    /**
     * Holds schema extensions per dp id, taken once from the device at construction. The percent
     * and seconds checks in spliceMenuBeanSubTitle read it.
     */
    private Map<String, SchemaExt> mSchemaExtMap;
    /**
     * These four flag maps are keyed by wrapper id as a string, the same value as a menu tag. Only
     * true is ever stored, so an absent key means false, and each spliceMenuBeanSubTitle call sets
     * at most one of them.
     */
    private Map<String, Boolean> mIsPercentMap;
    private Map<String, Boolean> mIsPercent1Map;
    private Map<String, Boolean> mIsSecondToHourMap;
    private Map<String, Boolean> mIsSecondToHour1Map;
    /**
     * Replaced by the option list of the most recently built single-choice dialog.
     */
    List<OperateBean> titleList = new ArrayList<>();

    /**
     * All three maps are keyed by wrapper id (for lights, the first wrapper's id) and written on
     * confirm, so a later confirm for the same function replaces the earlier one. getActionData
     * builds one task per executorPropertyMap key. actionMapMap is filled only for common
     * functions.
     */
    private Map<Long, Map<String, Object>> extraPropertyMap = new HashMap<>();
    private Map<Long, Map<String, Object>> executorPropertyMap = new HashMap<>();
    private Map<Long, Map<String, List<String>>> actionMapMap = new HashMap<>();

    /**
     * These codes are matched in handleMessage; the model gets mHandler in the constructor.
     */
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 1201;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 1202;

    /**
     * Mutable holder whose maps start as empty HashMaps, so getters return non-null maps unless a
     * setter was given null.
     */
    public static class SceneTaskTemp {
        private Map<String, Object> map = new HashMap<>();
        private String subTitleForTaskList;
        private String roomName;
        private Map<String, List<String>> subTitleMap = new HashMap<>();
        private Map<String, Object> extraProperty = new HashMap<>();

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }

        public String getSubTitleForTaskList() {
            return subTitleForTaskList;
        }

        public void setSubTitleForTaskList(String subTitleForTaskList) {
            this.subTitleForTaskList = subTitleForTaskList;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public Map<String, List<String>> getSubTitleMap() {
            return subTitleMap;
        }

        public void setSubTitleMap(Map<String, List<String>> subTitleMap) {
            this.subTitleMap = subTitleMap;
        }

        public Map<String, Object> getExtraProperty() {
            return extraProperty;
        }

        public void setExtraProperty(Map<String, Object> extraProperty) {
            this.extraProperty = extraProperty;
        }
    }

    /**
     * Returns the live list, so later updateView calls change what a caller already holds.
     */
    public List<String> getDpsMenu() {
        return mMenuTag;
    }

    public abstract void initList();

    /**
     * Both branches also read groupId, isGroup and devId below. A group id defaults to 0, and the
     * group flag defaults to false.
     */
    public ActListPresenter(Activity context, IFuncListView view) {
        super(context);
        mContext = context;
        mView = view;
        // A non-empty task JSON selects edit mode; fastjson maps it onto SceneTask, and the temp
        // id defaults to -1.
        String taskData = context.getIntent().getStringExtra("extra_task_data");
        if (!TextUtils.isEmpty(taskData)) {
            mSceneTask = JSONObject.parseObject(taskData, SceneTask.class);
            mSceneId = context.getIntent().getStringExtra("extra_scene_id");
            mTempId = context.getIntent().getIntExtra("extra_task_temp_id", -1);
            isEdit = true;
        } else {
            // Create mode reads the display names and the already-selected dp list instead of a
            // task.
            groupName = context.getIntent().getStringExtra(EXTRA_GROUP_NAME);
            mRoomName = context.getIntent().getStringExtra(EXTRA_ROOM_NAME);
            mSceneId = context.getIntent().getStringExtra("extra_scene_id");
            mDps = (List<String>) context.getIntent().getSerializableExtra(EXTRA_HAS_SELECT_DPS);
        }
        groupId = context.getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        isGroup = context.getIntent().getBooleanExtra(EXTRA_IS_GROUP, false);
        mDevId = context.getIntent().getStringExtra("devId");
        // The model receives the handler, so its results arrive asynchronously as
        // MSG_GET_FUNCTION_LIST_* messages.
        mModel = new ActionListModel(context, mHandler, isGroup);
        // The registration is balanced only by onDestroy.
        TuyaSdk.getEventBus().register(this);
        mMenuTag = new ArrayList<>();
        // The schema map is built from the device looked up by mDevId, which comes from the
        // "devId" extra in both modes.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mSchemaExtMap = SceneUtil.getSchemaMap(dev);
        mIsPercentMap = new HashMap<>();
        mIsPercent1Map = new HashMap<>();
        mIsSecondToHourMap = new HashMap<>();
        mIsSecondToHour1Map = new HashMap<>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handled codes return true; any other code goes to the base presenter.
        switch (msg.what) {
            case MSG_GET_FUNCTION_LIST_SUCC:
                updateView();
                break;
            case MSG_GET_FUNCTION_LIST_FAIL:
                // On failure the message object must be a Result, whose error text is shown as a
                // toast.
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Builds one MenuBean per wrapper and skips a wrapper whose id tag is already in the same
     * group, so with two wrappers of id 5 only the first is kept. If the model returns no data,
     * the previous list stays and the view is not updated.
     */
    private void updateView() {
        List<ActionBeanWrapper> data = mModel.getActionList();
        if (data != null && !data.isEmpty()) {
            ArrayList<MenuBean> unSelected = new ArrayList<>();
            ArrayList<MenuBean> selected = new ArrayList<>();
            for (ActionBeanWrapper wrapper : data) {
                MenuBean menuBean = new MenuBean();
                menuBean.setTitle(wrapper.getName());
                // The URI is a fixed placeholder; the tag carries the wrapper id that chooseAct
                // and showFunctionDialog parse back.
                menuBean.setUri("mock");
                menuBean.setTag(String.valueOf(wrapper.getId()));
                menuBean.setData(new IMenuBean());
                // This call also records the percent and seconds flags, which must exist before
                // chooseAct or showFunctionDialog read them.
                String chooseValue = spliceMenuBeanSubTitle(wrapper);
                if (wrapper instanceof FunctionListBeanWrapper) {
                    FunctionListBeanWrapper functionListBeanWrapper = (FunctionListBeanWrapper) wrapper;
                    // A stored colour replaces the formatted value; an rgba of "ff0000ff" would
                    // show as "RGB:ff0000ff".
                    if (functionListBeanWrapper.getExtraProperty() != null && !TextUtils.isEmpty(functionListBeanWrapper.getExtraProperty().getRgba())) {
                        chooseValue = RGB_COLON + functionListBeanWrapper.getExtraProperty().getRgba();
                    }
                }
                menuBean.setSubTitle(new SpannableString(chooseValue));
                // The dp id is compared as a string against the selected list.
                if (mDps != null && mDps.contains(String.valueOf(wrapper.getDpId()))) {
                    mMenuTag.add(String.valueOf(wrapper.getId()));
                    boolean isExist = false;
                    for (MenuBean bean : selected) {
                        if (bean.getTag().equals(String.valueOf(wrapper.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        selected.add(menuBean);
                    }
                } else {
                    boolean isExist = false;
                    for (MenuBean bean : unSelected) {
                        if (bean.getTag().equals(String.valueOf(wrapper.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        unSelected.add(menuBean);
                    }
                }
            }
            // Unselected items go first, then selected ones.
            menuBeanArrayList.clear();
            menuBeanArrayList.addAll(unSelected);
            menuBeanArrayList.addAll(selected);
            mView.updateList(menuBeanArrayList);
        }

        // Every item whose subtitle is non-empty, meaning it already has a value, gets its dialog
        // opened right away, one dialog per such item.
        for (MenuBean menuBean : menuBeanArrayList) {
            if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                showFunctionDialog(menuBean);
            }
        }
    }

    /**
     * Starts from the wrapper's chosen range value and tests percent, percent1, seconds-to-hour
     * and seconds-to-hour1 in that order; the first match sets its flag and converts the text. A
     * non-numeric value makes the integer parse throw NumberFormatException.
     */
    private String spliceMenuBeanSubTitle(ActionBeanWrapper wrapper) {
        //设置任务列表子标题
        String chooseValue = wrapper.getChooseRangeValue();
        //进行一次map映射，将百分比dp下发数值和显示值对应起来
        if (PercentUtils.isPercent(mSchemaExtMap, String.valueOf(wrapper.getDpId()))) {
            mIsPercentMap.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = PercentUtils.getPercent(Integer.valueOf(chooseValue), wrapper.getValueSceheamData().getMin(), wrapper.getValueSceheamData().getMax());
            }
        } else if (PercentUtils.isPercent1(mSchemaExtMap, String.valueOf(wrapper.getDpId()))) {
            mIsPercent1Map.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = PercentUtils.getPercentFromOne(Integer.parseInt(chooseValue), wrapper.getValueSceheamData().getMin(), wrapper.getValueSceheamData().getMax());
            }
        } else if (SceneUtil.isSecndsToHour(mSchemaExtMap, String.valueOf(wrapper.getDpId()))) {
            mIsSecondToHourMap.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = TimeTransferUtils.secondToShowText(mContext, Integer.valueOf(chooseValue));
            }
        } else if (SceneUtil.isSecndsToHour1(mSchemaExtMap, String.valueOf(wrapper.getDpId()))) {
            mIsSecondToHour1Map.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseValue)) {
                chooseValue = TimeTransferUtils.secondToShowText(mContext, Integer.valueOf(chooseValue));
            }
        } else if (!TextUtils.isEmpty(chooseValue) && wrapper.getType().equals("value")) {
            ValueSchemaBean valueSceheamData = wrapper.getValueSceheamData();
            // Without schema data the raw text is returned unchanged.
            if (valueSceheamData != null) {
                if (valueSceheamData.getScale() > 0) {
                    double tranScale = Math.pow(10, valueSceheamData.getScale());
                    // The format string is built from the scale, so scale 2 gives "%.2f".
                    chooseValue = String.format("%." + valueSceheamData.getScale() + "f", Integer.parseInt(chooseValue) / tranScale) + valueSceheamData.getUnit();
                } else {
                    chooseValue = chooseValue + valueSceheamData.getUnit();
                }
            }
        }
        return chooseValue;
    }

    /**
     * With the device found, the bean gets its id, name, icon and the given subtitle. Otherwise an
     * empty bean is returned. A status is set only when the device is offline, and online devices
     * leave it unset.
     */
    protected SceneDeviceTaskBean getSceneDeviceTaskBean(String subTitleForTaskList) {
        SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
        //获取设备名称设置 展示效果
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (dev != null) {
            taskBean.setDevId(mDevId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            taskBean.setIconUrl(dev.getIconUrl());
            // A BLE mesh device counts as offline when MeshDeviceStatusUtil reports its gateway
            // Wi-Fi link down; other devices use their own online flag.
            if (dev.isBleMesh()) {
                if (!MeshDeviceStatusUtil.isMeshDevWifiOnline(dev)) {
                    taskBean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                if (!dev.getIsOnline()) {
                    taskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                }
            }
        }
        return taskBean;
    }

    /**
     * Makes one SceneTask per executorPropertyMap entry, in HashMap order, which is not the
     * confirm order. It returns an empty list when nothing was confirmed.
     */
    protected List<SceneTask> getActionData() {
        List<SceneTask> sceneTaskList = new ArrayList<>();
        Map<String, Object> extraProperty;
        SceneTask sceneTask;
        Iterator<Map.Entry<Long, Map<String, Object>>> iter = executorPropertyMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, Map<String, Object>> entry = iter.next();
            // Edit mode rewrites the existing task's executor property for each entry instead of
            // creating a task.
            if (isEdit) {
                sceneTask = mSceneTask;
                // The confirm handlers always store HashMap instances, so this raw cast holds.
                sceneTask.setExecutorProperty((HashMap) entry.getValue());
            } else {
                // Create mode asks the scene manager for a dp task on mDevId. For groups it is
                // then retargeted to the group id with the "deviceGroupDpIssue" executor, and the
                // name and icon are applied only when present.
                sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(mDevId, (HashMap<String, Object>) entry.getValue());
                if (isGroup) {
                    sceneTask.setEntityId(String.valueOf(groupId));
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if (!TextUtils.isEmpty(groupName)) {
                        sceneTask.setEntityName(groupName);
                    }
                    if (groupBean != null && !TextUtils.isEmpty(groupBean.getIconUrl())) {
                        sceneTask.setDevIcon(groupBean.getIconUrl());
                    }
                    sceneTask.setActionExecutor("deviceGroupDpIssue");
                }
            }
            // Merges the stored extras into the task's own: matching keys are overwritten, and
            // other existing keys are kept.
            if (extraPropertyMap.containsKey(entry.getKey())) {
                extraProperty = sceneTask.getExtraProperty();
                if (extraProperty == null) {
                    extraProperty = new HashMap<>();
                }
                Map<String, Object> extraNew = extraPropertyMap.get(entry.getKey());
                if (!extraNew.isEmpty()) {
                    for (Map.Entry<String, Object> stringObjectEntry : extraNew.entrySet()) {
                        extraProperty.put(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                    }
                }
                sceneTask.setExtraProperty(extraProperty);
            }

            // Action display text exists only for common functions, so light tasks keep whatever
            // display the task already had.
            if (actionMapMap.containsKey(entry.getKey())) {
                sceneTask.setActionDisplayNew(actionMapMap.get(entry.getKey()));
            }

            sceneTaskList.add(sceneTask);
        }

        return sceneTaskList;
    }

    /**
     * 联动列表页跳转
     */
    public void chooseAct(Activity activity, MenuBean bean) {

        // The tag is parsed back to the int wrapper id, and a non-numeric tag throws
        // NumberFormatException. Wrappers that are not function wrappers, or whose function type
        // is not 0 or 1, open nothing.
        List<ActionBeanWrapper> wrapperList = mModel.getActionBeanWrapper(Integer.parseInt(bean.getTag()));
        if (wrapperList.isEmpty()) {
            return;
        }
        ActionBeanWrapper wrapper = wrapperList.get(0);
        if (wrapper instanceof FunctionListBeanWrapper) {
            if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 0) {//普通功能
                Intent intent = new Intent(activity, OperateListActivity.class);
                intent.putExtra("extra_operate_data", wrapper);
                // The flag maps return null for absent keys. Only three of the four flags go to
                // the operate page; the seconds-to-hour1 flag is not passed.
                intent.putExtra("extra_operate_percent", mIsPercentMap.get(bean.getTag()));
                intent.putExtra("extra_operate_percent_1", mIsPercent1Map.get(bean.getTag()));
                intent.putExtra("extra_operate_second_to_hour", mIsSecondToHourMap.get(bean.getTag()));
                intent.putExtra("extra_scene_id", mSceneId);
                ActivityJumper.startActivity(activity, intent, 0, false);
            } else if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 1) { //灯光调节
                Intent intent = new Intent(activity, LightActivity.class);
                // The light page receives the whole wrapper list, because one light function spans
                // several dps.
                intent.putExtra("extra_operate_data", (Serializable) wrapperList);
                if (isGroup) {
                    intent.putExtra("extra_task_goup_id", groupId);

                } else {
                    intent.putExtra("devId", mDevId);
                }
                intent.putExtra("extra_scene_id", mSceneId);
                ActivityJumper.startActivity(activity, intent, 0, false);
            }
        }

    }

    /**
     * 按功能类型弹出对应的选择弹窗
     */
    public void showFunctionDialog(MenuBean bean) {
        // Converts absent flag entries to false before building the dialog. For light functions it
        // keeps only the function wrappers from the list.
        List<ActionBeanWrapper> wrapperList = mModel.getActionBeanWrapper(Integer.parseInt(bean.getTag()));
        if (wrapperList.isEmpty()) {
            return;
        }
        ActionBeanWrapper wrapper = wrapperList.get(0);
        if (wrapper instanceof FunctionListBeanWrapper) {
            if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 0) {//普通功能
                boolean isPercent = mIsPercentMap.get(bean.getTag()) == null ? false : mIsPercentMap.get(bean.getTag());
                boolean isPercent1 = mIsPercent1Map.get(bean.getTag()) == null ? false : mIsPercent1Map.get(bean.getTag());
                boolean isSecondToHour = mIsSecondToHourMap.get(bean.getTag()) == null ? false : mIsSecondToHourMap.get(bean.getTag());
                boolean isSecondToHour1 = mIsSecondToHour1Map.get(bean.getTag()) == null ? false : mIsSecondToHour1Map.get(bean.getTag());
                handleCommonFunction((FunctionListBeanWrapper) wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1);
            } else if (((FunctionListBeanWrapper) wrapper).getFunctionType() == 1) { //灯光调节
                List<FunctionListBeanWrapper> functionListBeanWrappers = new ArrayList<>();
                for (ActionBeanWrapper wrap : wrapperList) {
                    if (wrap instanceof FunctionListBeanWrapper)
                        functionListBeanWrappers.add((FunctionListBeanWrapper) wrap);
                }
                handleLightFunction(functionListBeanWrappers);
            }
        }
    }

    //普通功能弹窗展示
    private void handleCommonFunction(FunctionListBeanWrapper wrapper, boolean isPercent, boolean isPercent1, boolean isSecondToHour, boolean isSecondToHour1) {
        // "value" functions get a countdown, countdown-HM or seek-bar page chosen by the seconds
        // flags. Anything else, including a null type, gets a single-choice list. Each page starts
        // from the current chooseKey or, without one, from the schema minimum.
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(wrapper.getName());
        contentViewPagerBean.setShowFooter(true);
        AbsContentTypeViewBean AbsContentTypeViewBean;
        final List<OperateBean> optionList = new ArrayList<>();
        if (wrapper.getType() != null && wrapper.getType().equals("value")) {
            if (isSecondToHour) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
                AbsContentTypeViewBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeCountDownBean) AbsContentTypeViewBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) AbsContentTypeViewBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) AbsContentTypeViewBean).setTime(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt("" + wrapper.getChooseKey()));
                ((ContentTypeCountDownBean) AbsContentTypeViewBean).setNeedStartCounting(false);
            } else if (isSecondToHour1) {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN_HM);
                AbsContentTypeViewBean = new ContentTypeCountDownBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeCountDownBean) AbsContentTypeViewBean).setMaxTime(valueSchemaBean.getMax());
                ((ContentTypeCountDownBean) AbsContentTypeViewBean).setMinTime(valueSchemaBean.getMin());
                ((ContentTypeCountDownBean) AbsContentTypeViewBean).setTime(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt("" + wrapper.getChooseKey()));
                ((ContentTypeCountDownBean) AbsContentTypeViewBean).setNeedStartCounting(false);
            } else {
                contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
                AbsContentTypeViewBean = new ContentTypeSeekBarBean();
                ValueSchemaBean valueSchemaBean = wrapper.getValueSceheamData();
                ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setMax(valueSchemaBean.getMax());
                ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setMin(valueSchemaBean.getMin());
                ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setStep(valueSchemaBean.getStep());
                ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setScale(valueSchemaBean.getScale());
                ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setCurrent(wrapper.getChooseKey() == null ? valueSchemaBean.getMin() : Integer.parseInt("" + wrapper.getChooseKey()));
                // The seek-bar type is 2 for percent and 3 for percent1; only type 0 receives the
                // schema unit.
                if (isPercent) {
                    ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setType(2);
                } else if (isPercent1) {
                    ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setType(3);
                } else {
                    ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setType(0);
                    ((ContentTypeSeekBarBean) AbsContentTypeViewBean).setUnit(valueSchemaBean.getUnit());
                }
            }
        } else {
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            AbsContentTypeViewBean = new ContentTypeSingleChooseBean();
            optionList.addAll(enumSchema(wrapper));
            // The shared titleList field now points at this dialog's option list.
            titleList = optionList;
            String[] items = new String[titleList.size()];
            // Stays -1 when no option matches the current key; if several match, the last one
            // wins.
            int chooseItem = -1;
            for (int i = 0; i < titleList.size(); i++) {
                OperateBean bean = titleList.get(i);
                items[i] = bean.getTitle();
                if (bean.isChoose()) {
                    chooseItem = i;
                }
            }
            ((ContentTypeSingleChooseBean) AbsContentTypeViewBean).setChooseItem(chooseItem);
            ((ContentTypeSingleChooseBean) AbsContentTypeViewBean).setItems(items);
        }
        contentViewPagerBean.setContentTypeViewBean(AbsContentTypeViewBean);
        List<ContentViewPagerBean> contentViewPagerBeans = new ArrayList<>();
        contentViewPagerBeans.add(contentViewPagerBean);
        // onConfirm reads this dialog's own option list, so building another single-choice dialog
        // first does not change what it sends.
        Dialog dialog = FamilyDialogUtils.showBottomTabDialog(mContext, contentViewPagerBeans, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                try {
                    Object chooseValue;
                    if (wrapper.getType() != null && wrapper.getType().equals("value")) {
                        chooseValue = o;

                    } else {
                        // For "value" types o is the picked value itself. For single-choice it is
                        // an Integer index into optionList, and the key at that index is what gets
                        // sent.
                        chooseValue = optionList.get((Integer) o).key;
                    }
                    // The new key is set before the subtitle is rebuilt, so spliceMenuBeanSubTitle
                    // formats the chosen value.
                    wrapper.setChooseKey(chooseValue);
                    //设置任务列表子标题
                    MenuBean menuBean = findMenuBean(wrapper.getId());
                    if (menuBean != null) {
                        menuBean.setSubTitle(new SpannableString(spliceMenuBeanSubTitle(wrapper)));
                    }
                    // The whole list is pushed again, not just the changed item.
                    mView.updateList(menuBeanArrayList);

                    Map<String, Object> extraProperty = new HashMap<>();
                    Map<String, Object> executorProperty = new HashMap<>();
                    Map<String, List<String>> actionMap = new HashMap<>();
                    // OperatorGenerateDataManager derives the extra properties, the dp-to-value
                    // executor map and the display text from the wrapper and the same four flags.
                    extraProperty = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1, extraProperty);
                    executorProperty = OperatorGenerateDataManager.deviceMap(wrapper, chooseValue);
                    actionMap = OperatorGenerateDataManager.deviceActionMap(mContext, wrapper, isPercent, isPercent1, isSecondToHour, isSecondToHour1);
                    // All three maps are stored under the wrapper id, so confirming the same
                    // function again replaces its earlier entries.
                    extraPropertyMap.put(wrapper.getId(), extraProperty);
                    executorPropertyMap.put(wrapper.getId(), executorProperty);
                    actionMapMap.put(wrapper.getId(), actionMap);
                    // Edit mode hands the result to the subclass at once.
                    if (isEdit) {
                        onTaskClick();
                    }
                } catch (Exception e) {
                    // Any exception, such as a bad cast or parse, is only printed, and the handler
                    // still returns true.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                // In edit mode, cancelling leaves the whole edit flow through backActivity.
                if (isEdit) {
                    backActivity();
                }
                return true;
            }
        });
        // In edit mode, dismissing the dialog for any reason also leads to backActivity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isEdit) {
                    backActivity();
                }
            }
        });
    }

    //单选功能 enum属性转 bean
    private List<OperateBean> enumSchema(FunctionListBeanWrapper wrapper) {
        // Pairs rangeValues[i] with rangeKeys[i]; a keys list shorter than the values list throws
        // IndexOutOfBoundsException. Keys are compared as strings, so Integer 1 and "1" both match
        // a chooseKey of 1, and a null chooseKey compares as "null".
        List<String> rangeValues = wrapper.getRangeValues();
        List<Object> rangeKeys = wrapper.getRangeKeys();
        List<OperateBean> titleList = new ArrayList<>();
        int len = rangeValues.size();
        for (int i = 0; i < len; i++) {
            OperateBean bean = new OperateBean();
            bean.setTitle(rangeValues.get(i));
            Object rangeKey = rangeKeys.get(i);
            bean.setKey(rangeKey);
            if (String.valueOf(wrapper.getChooseKey()).equals(String.valueOf(rangeKey))) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
            titleList.add(bean);
        }
        return titleList;
    }

    //灯光类功能弹窗展示
    private void handleLightFunction(final List<FunctionListBeanWrapper> wrapperList) {
        // Builds one light dialog from all the wrappers, but only editable ones shape it. currents
        // holds up to three values, while maxs and mins hold colour or brightness in slot 0 and
        // value or temperature in slot 1.
        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        contentViewPagerBean.setTitle(wrapperList.get(0).getName());
        contentViewPagerBean.setShowFooter(true);
        float[] currents = new float[3];
        int[] maxs = new int[2];
        int[] mins = new int[2];
        int max;
        int min;
        // These defaults feed slot 1 of the colour1 range. A bright wrapper handled earlier may
        // already have changed them, so with a bright max of 1000 seen first, colour1 gets a
        // maximum of 1000 instead of 255.
        int valMax = 255;
        int valMin = 27;
        for (FunctionListBeanWrapper wrapper : wrapperList) {
            if (wrapper.getEditable()) {
                Object chooseKey = wrapper.getChooseKey();
                String valueType = wrapper.getValueType();
                // Colour branches assign a new currents array, which replaces values written
                // earlier by a bright or light_temp wrapper. When a colour1 and a colour2 wrapper
                // are both present, the later one sets the content type.
                if (valueType.equals("color2")) {
                    contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_NEW);
                    if (chooseKey == null) {
                        // A fixed default string is converted when nothing has been chosen yet.
                        currents = ColorTemperatureUtils.stringToHSV("000003e803e8");
                    } else {
                        currents = ColorTemperatureUtils.stringToHSV((String) chooseKey);
                    }

                    maxs[0] = 1000;
                    maxs[1] = 1000;

                    mins[0] = 0;
                    mins[1] = 0;
                } else if (valueType.equals("color1")) {//color
                    contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_COLOR_OLD);
                    if (chooseKey == null) {
                        currents = ColorTemperatureUtils.rgbHSVToHSV("ff00000000ffff");
                    } else {
                        currents = ColorTemperatureUtils.rgbHSVToHSV((String) chooseKey);
                    }
                    maxs[0] = 255;
                    maxs[1] = valMax;
                    mins[0] = 0;
                    mins[1] = valMin;
                } else {//白光
                    max = 0;
                    min = 0;
                    if (wrapper.getValueSceheamData() != null) {
                        max = wrapper.getValueSceheamData().getMax();
                        min = wrapper.getValueSceheamData().getMin();
                    }

                    if (valueType.equals("bright")) {//亮度
                        // A max of 0 (no schema) keeps the default 255. The minimum becomes
                        // whatever PercentUtils computes for 1 percent of the range.
                        if (max != 0) {
                            valMax = max;
                        }
                        valMin = PercentUtils.percentToValue(1, min, max);
                        // Brightness sets the white-B type only when no colour or temperature type
                        // is set yet, so it never overrides them.
                        if (contentViewPagerBean.getContentType() == null) {
                            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
                        }
                        if (chooseKey == null) {
                            currents[0] = valMax;
                        } else {
                            currents[0] = Float.valueOf(chooseKey + "");
                        }
                        maxs[0] = valMax;
                        mins[0] = valMin;
                    } else if (valueType.equals("light_temp")) {

                        // Colour temperature always sets the white-BAT type, overriding an earlier
                        // brightness choice.
                        contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_BAT);
                        if (chooseKey == null) {
                            currents[1] = min;
                        } else {
                            currents[1] = Float.valueOf(chooseKey + "");
                        }
                        maxs[1] = max;
                        mins[1] = min;
                    }
                }
            }
        }

        ContentTypeLightBean lightBean = new ContentTypeLightBean();
        lightBean.setColorCurrent(currents);
        lightBean.setColorMax(maxs);
        lightBean.setColorMin(mins);
        contentViewPagerBean.setContentTypeViewBean(lightBean);
        // When no editable wrapper set a type, the dialog falls back to the brightness-only type.
        if (contentViewPagerBean.getContentType() == null) {
            contentViewPagerBean.setContentType(ContentTypeEnum.TYPE_LIGHT_WHITE_B);
        }
        List<ContentViewPagerBean> contentViewPagerBeans = new ArrayList<>();
        contentViewPagerBeans.add(contentViewPagerBean);
        Dialog dialog = FamilyDialogUtils.showBottomTabDialog(mContext, contentViewPagerBeans, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // The confirm result must be a ContentTypeLightBackBean; a different type throws
                // ClassCastException, which is not caught here.
                ContentTypeLightBackBean backBean = (ContentTypeLightBackBean) o;

                MenuBean menuBean = findMenuBean(wrapperList.get(0).getId());
                if (menuBean != null) {
                    // The subtitle shows the picked point colour as ARGB hex after the RGB prefix.
                    menuBean.setSubTitle(new SpannableString(RGB_COLON + ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV())));
                }
                mView.updateList(menuBeanArrayList);

                Map<String, Object> extraProperty = new HashMap<>();
                Map<String, Object> executorProperty = new HashMap<>();
                extraProperty.put(RGBA, ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV()));
                // Each wrapper gets the same rgba bean, and its dp gets the value matching its
                // type. A non-editable wrapper of an unlisted type gets its default value. When
                // several types are present, the last one sets the shared functionCode.
                for (FunctionListBeanWrapper wrapper : wrapperList) {
                    ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                    extraPropertyBean.setRgba(ColorTemperatureUtils.hsvToHexArgb(backBean.getPointHSV()));//put RGBA
                    if (wrapper.getValueType().equals("color1")) {//color
                        executorProperty.put(String.valueOf(wrapper.getDpId()), ColorTemperatureUtils.hsvToRGBHSV(backBean.getPointHSV(), backBean.getValueHSV()));
                        extraProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrapper.getValueType().equals("color2")) {//color
                        executorProperty.put(String.valueOf(wrapper.getDpId()), ColorTemperatureUtils.hsvToString(backBean.getValueHSV()));
                        extraProperty.put("functionCode", "color_light");
                        extraPropertyBean.setFunctionCode("color_light");
                    } else if (wrapper.getValueType().equals("bright")) {//白光
                        executorProperty.put(String.valueOf(wrapper.getDpId()), backBean.getBrightness());
                        extraProperty.put("functionCode", "white_light");
                        extraPropertyBean.setFunctionCode("white_light");
                    } else if (wrapper.getValueType().equals("light_temp")) {//白光
                        executorProperty.put(String.valueOf(wrapper.getDpId()), backBean.getTemp());
                    } else if (!wrapper.getEditable()) {
                        executorProperty.put(String.valueOf(wrapper.getDpId()), wrapper.getDefaultValue());
                    }
                    wrapper.setExtraProperty(extraPropertyBean);
                    // A wrapper that no branch matched gets a null chooseKey, because its dp has
                    // no executor entry.
                    wrapper.setChooseKey(executorProperty.get(String.valueOf(wrapper.getDpId())));
                }
                // The result is stored under the first wrapper's id, the same id chooseAct and
                // findMenuBean use for the light item. No action display map is written.
                extraPropertyMap.put(wrapperList.get(0).getId(), extraProperty);
                executorPropertyMap.put(wrapperList.get(0).getId(), executorProperty);
                if (isEdit) {
                    onTaskClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                if (isEdit) {
                    backActivity();
                }
                return true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isEdit) {
                    backActivity();
                }
            }
        });
    }

    /**
     * Searches linearly by tag and returns null when the wrapper id has no menu item.
     */
    private MenuBean findMenuBean(long id) {
        String tag = String.valueOf(id);
        for (MenuBean bean : menuBeanArrayList) {
            if (tag.equals(bean.getTag())) {
                return bean;
            }
        }
        return null;
    }

    public abstract void onTaskClick();

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Sends the close event before finishing this view.
     */
    public void backActivity() {
        SceneEventSender.closeBeforeActivity();
        mView.finishActivity();
    }

    @Override
    public void onEvent(ScenePageCloseModel model) {
        mContext.finish();
    }

    @Override
    public void onEvent(SceneModifyFunctionEventModel model) {
        // The view is rebuilt only when the model reports that the bean changed, but onTaskClick
        // runs either way.
        if (mModel.updateActionWrapper(model.getBean())) {
            updateView();
        }
        onTaskClick();
    }

    @Override
    public void onDestroy() {
        // Unregistering from the bus balances the registration in the constructor, so events stop
        // after destroy.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

}
