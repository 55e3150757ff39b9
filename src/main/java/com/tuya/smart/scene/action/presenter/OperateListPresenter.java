/*
 * Drives the screen where one value is picked for a scene action or condition, either when adding
 * it or when editing an existing one. The constructor calls initData, which reads intent extras:
 * if a wrapper was passed, that wrapper is used directly; otherwise the code is in edit mode,
 * parses the task JSON, and asks the model for the function list, which comes back through
 * handleMessage and then initView. initView shows a number picker for "value" types or a choice
 * list for anything else. Saving writes the view's choice into mData, then either posts it as an
 * event when adding, or rebuilds the task or condition and stores it through SceneDataModelManager
 * when editing.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.condition.presenter.ConditionOperateListPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import com.tuyasmart.stencil.bean.SceneDeviceTaskBean;
import com.tuyasmart.stencil.bean.SceneDeviceTaskWapperBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateListPresenter extends BasePresenter {
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 30001;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 30002;
    public static final String _DURATION = "_duration";
    public static final int MSG_GET_FUNCTION_LIST_DP_CHANGED = 30003;
    protected final Activity mContext;
    protected IOperateListView mView;

    public static final String EXTRA_OPERATE_DATA = "extra_operate_data";
    public static final String EXTRA_OPERATE_DATA_BEAN = "extra_operate_data_bean";
    public static final String EXTRA_OPERATE_PERCENT = "extra_operate_percent";
    public static final String EXTRA_OPERATE_PERCENT_1 = "extra_operate_percent_1";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR = "extra_operate_second_to_hour";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR_1 = "extra_operate_second_to_hour_1";
    public static final String EXTRA_TASK_GOUP_ID = "extra_task_goup_id";
    public static final String EXTRA_TASK_TEMP_ID = "extra_task_temp_id";
    protected IOperateListModel mModel;
    protected ActionBeanWrapper mData;
    /**
     * 区分调用是编辑任务，还是添加任务
     */
    protected boolean isEdit;
    protected String mDevId;
    protected String mGoupId;
    protected String mSceneId;
    /**
     * Stays -1 when the intent carries no temp id; it is passed unchanged to the task and
     * condition update calls and their events.
     */
    protected int mTempId = -1;
    /**
     * Set true only by valueSchema and passed to the view's getChoose, so the view knows whether
     * to read the picker or the list.
     */
    protected boolean mIsValueType = false;
    protected String mValueUnit = "";
    protected boolean isPercent;
    protected boolean isPercent1;
    protected boolean isSecondToHour;
    protected boolean isSecondToHour1;
    /**
     * Holds the choose key as first loaded, before a save overwrites the key in mData.
     */
    protected Object mInitChooseKey;
    /**
     * Not assigned in this class; enumSchema reads it only when mData is a ConditionBeanWrapper,
     * and the edit methods skip their setters when it is null.
     */
    protected SceneCondition mSceneCondition;
    /**
     * Parsed from "extra_task_data" only in edit mode, and editTask dereferences it, so editTask
     * needs edit mode.
     */
    private SceneTask mSceneTask;
    /**
     * Set on the first save or item click and not reset here, so every later call returns at once
     * and the scene is updated at most once per presenter.
     */
    private boolean isSendModify;

    public OperateListPresenter(Activity context, IOperateListView view) {
        super(context);
        isEdit = false;
        isPercent = false;
        isPercent1 = false;
        isSecondToHour = false;
        isSecondToHour1 = false;
        isSendModify = false;
        mContext = context;
        mView = view;
        // The model posts its results to mHandler, which lands in handleMessage. It must exist
        // before initData, because the edit path calls it.
        mModel = new OperateListModel(mContext, mHandler);
        initData();
    }

    public boolean isEditType() {
        return isEdit;
    }

    public void initData() {
        // Whether this extra is present decides the mode: present means add, absent means edit.
        mData = (ActionBeanWrapper) mContext.getIntent().getSerializableExtra(EXTRA_OPERATE_DATA);
        isPercent = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_PERCENT, false);
        isPercent1 = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_PERCENT_1, false);
        isSecondToHour = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_SECOND_TO_HOUR, false);
        isSecondToHour1 = mContext.getIntent().getBooleanExtra(EXTRA_OPERATE_SECOND_TO_HOUR_1, false);
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        // Without a wrapper the data is loaded asynchronously, and the view is built later in
        // handleMessage.
        if (mData == null) {
            isEdit = true;
            mDevId = mContext.getIntent().getStringExtra("devId");
            mGoupId = mContext.getIntent().getStringExtra("extra_task_goup_id");
            String taskData = mContext.getIntent().getStringExtra("extra_task_data");
            mTempId = mContext.getIntent().getIntExtra(EXTRA_TASK_TEMP_ID, -1);
            mSceneTask = JSONObject.parseObject(taskData, SceneTask.class);
            // An empty or missing group id means a device task; otherwise the list is requested
            // for the group.
            if (TextUtils.isEmpty(mGoupId)) {
                mModel.requestActionListWithChooseData(mDevId, mSceneTask);
            } else {
                mModel.requestActionListWithChooseDataByGroup(mGoupId, mSceneTask);
            }
        } else {
            isEdit = false;
            // In add mode mData is available at once and no request is made.
            mInitChooseKey = mData.getChooseKey();
        }
    }

    public boolean isPercent() {
        return isPercent;
    }

    public boolean isPercent1() {
        return isPercent1;
    }

    public boolean isSecondToHour() {
        return isSecondToHour;
    }

    public boolean isSecondToHour1() {
        return isSecondToHour1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_FUNCTION_LIST_SUCC:
                Result result = (Result) msg.obj;
                // Only the first wrapper in the returned list is used; a null first element leaves
                // the view unbuilt.
                List<ActionBeanWrapper> functionLists = (List<ActionBeanWrapper>) result.getObj();
                mData = functionLists.get(0);
                if (mData != null) {
                    mInitChooseKey = mData.getChooseKey();
                    initView();
                }
                break;
            case MSG_GET_FUNCTION_LIST_FAIL:
                result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.error);
                break;
            case MSG_GET_FUNCTION_LIST_DP_CHANGED:
                mView.showDpChanged();
                break;
        }
        // The result of the base handler is returned after the local handling.
        return super.handleMessage(msg);
    }

    public String getValueUnit() {
        return mValueUnit;
    }

    public void initView() {
        // Only the exact type "value" gets the numeric picker; a null or any other type takes the
        // enum path.
        if (mData.getType() != null && mData.getType().equals("value")) {
            valueSchema();
        } else {
            showEnumSchemaView();
            enumSchema();
        }
        mView.setBarTitle(mData.getName());
    }

    public void showEnumSchemaView() {
        mView.hideFinishMenu();
    }

    public void enumSchema() {
        List<String> rangeValues = mData.getRangeValues();
        List<Object> rangeKeys = mData.getRangeKeys();
        List<OperateBean> titleList = new ArrayList<>();
        // Stays null unless mData is a condition whose extra info has calType "duration", and only
        // then are the virtual "duration" rows added.
        List<OperateBean> virtualList = null;
        ConditionExtraInfoBean extraInfo = null;
        int len = 0;
        // Stays -1 when there is no condition, so the entity-type-13 branch below can only match
        // for conditions.
        int entityType = -1;

        if (mData instanceof ConditionBeanWrapper) {
            extraInfo = ((ConditionBeanWrapper) mData).getExtraInfo();
            if (extraInfo != null && TextUtils.equals(extraInfo.getCalType(), "duration")) {
                virtualList = new ArrayList<>();
            }

            if (mSceneCondition != null) {
                entityType = mSceneCondition.getEntityType();
            }
        }

        // rangeKeys is indexed in step with rangeValues, so it must be at least as long and in the
        // same order.
        len = rangeValues.size();
        for (int i = 0; i < len; i++) {
            OperateBean bean = new OperateBean();
            // A virtual bean is built on every pass but is kept only when virtualList exists.
            OperateBean virtualBean = new OperateBean();
            virtualBean.setVirtualOperate(true);
            bean.setTitle(rangeValues.get(i));
            virtualBean.setTitle(rangeValues.get(i) + ":" + mContext.getString(R.string.ty_scene_dp_duration));
            Object o = rangeKeys.get(i);
            bean.setKey(o);
            virtualBean.setKey(o);
            // Both sides are compared as strings, so a Boolean true key matches a stored "true". A
            // null choose key becomes "null" and matches no real key.
            if (String.valueOf(mData.getChooseKey()).equals(String.valueOf(o))) {
                // With extra info present and entity type 13, the selection moves to the virtual
                // row, and the real row stays unchosen.
                if (extraInfo != null && 13 == entityType) { // 代表是长时
                    virtualBean.setChoose(true);
                    bean.setChoose(false);
                    long timeWindow = extraInfo.getTimeWindow();
                    // The time window in seconds is narrowed to int and shown as text on the
                    // chosen virtual row.
                    virtualBean.setVirtualValue(TimeTransferUtils.secondToShowText(mContext, (int) timeWindow));
                } else {
                    bean.setChoose(true);
                    virtualBean.setChoose(false);
                }
            } else {
                bean.setChoose(false);
                virtualBean.setChoose(false);
            }
            titleList.add(bean);
            if (virtualList != null) {
                virtualList.add(virtualBean);
            }
        }

        // Virtual rows come after all real rows. For example, values on and off with calType
        // duration give on, off, on plus duration label, off plus duration label.
        if (virtualList != null) {
            titleList.addAll(virtualList);
        }

        mView.showChooseList(titleList);

    }

    public void valueSchema() {
        mIsValueType = true;
        ValueSchemaBean valueSchemaBean = mData.getValueSceheamData();
        // With no prior choice the picker starts at the schema minimum.
        if (mData.getChooseKey() == null)
            mData.setChooseKey(valueSchemaBean.getMin());
        // The key is parsed through its string form, so it must be an integer string; "25" gives
        // 25, and a decimal string would throw NumberFormatException.
        int chooseKey = Integer.parseInt(String.valueOf(mData.getChooseKey()));
        mView.showNumPicker(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep(), valueSchemaBean.getScale());
        mView.setNumPikerDefaultValue(chooseKey);
        // The unit is exposed to the view through getValueUnit.
        mValueUnit = valueSchemaBean.getUnit();
    }

    public void saveOperationData() {
        if (isSendModify) {
            return;
        }
        isSendModify = true;
        // The view's current selection replaces the key before branching, so every path below
        // works on the new value.
        Object o = mView.getChoose(mIsValueType);
        mData.setChooseKey(o);
        if (isEdit) {
            // Conditions are handled only by the ConditionOperateListPresenter subclass; among
            // them, entity type 3 goes to editCondition and every other type to editDevCondtion.
            if (this instanceof ConditionOperateListPresenter) {
                ConditionBeanWrapper conditionBeanWrapper = (ConditionBeanWrapper) mData;
                if (conditionBeanWrapper.getEntityType() == 3) {
                    editCondition();
                } else {
                    editDevCondtion();
                }

            } else {
                editTask();
            }
        } else {
            if (this instanceof ConditionOperateListPresenter) {
                // In add mode nothing is stored here; the changed wrapper is only broadcast as an
                // event.
                EventSender.modifySceneTaskAction(mData);
            } else {
                // The cast assumes that in add mode a non-condition wrapper is always a
                // FunctionListBeanWrapper.
                SceneEventSender.modifySceneTaskFunction((FunctionListBeanWrapper) mData);
            }
        }
    }

    public void onValueItemClick(OperateBean operateBean) {
        if (isSendModify) {
            return;
        }
        isSendModify = true;
        Object o = mView.getChoose(mIsValueType);
        // Tapping the value that is already chosen clears it. For example, with key "1" and the
        // view returning "1", the key becomes null.
        if (o != null && mData.getChooseKey() != null && TextUtils.equals(String.valueOf(o), String.valueOf(mData.getChooseKey()))) {
            mData.setChooseKey(null);
        } else {
            mData.setChooseKey(o);
        }
        if (isEdit) {
            // In edit mode a cleared key leaves editTask's executor map empty, so nothing is
            // stored.
            editTask();
        } else {
            SceneEventSender.modifySceneTaskFunction((FunctionListBeanWrapper) mData);
        }
        // The screen closes after a single tap, whichever branch ran.
        mView.finishActivity();
    }

    public void editCondition() {
        ConditionBeanWrapper data = (ConditionBeanWrapper) mData;
        boolean mIsChooseNothing = true;
        String entitySubIds = null;
        String entityId="";
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        String showValue = "";
        List<Object> expr = new ArrayList<>();
        String entityName = null;
        String iconUrl= "";
        Object choose = data.getChooseKey();
        // With no choice, the method returns before touching the condition or the store.
        if (choose != null) {
            mIsChooseNothing = false;
            entitySubIds = data.getEntitySubId();
            entityId = data.getEntityId();
            extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(data, isPercent, isPercent1, choose, entitySubIds);
            showValue = data.getName() + ":" + OperatorGenerateDataManager.getChooseValue(data, isPercent, isPercent1);
            // This path builds its expression with the "$" prefix, while editDevCondtion uses
            // "$dp" and the dp id.
            expr = OperatorGenerateDataManager.generateDeviceConditionExpr(data, choose, "$", entitySubIds);
            entityName=data.getEntityName();
            iconUrl=data.getIconUrl();
        }
        if (mIsChooseNothing) {
            return;
        }
        // The store update and the event below still run when mSceneCondition is null; only the
        // field writes are skipped.
        if (mSceneCondition!=null){
            mSceneCondition.setEntityId(entityId);
            mSceneCondition.setExpr(expr);
            mSceneCondition.setEntityName(entityName);
            mSceneCondition.setEntitySubIds(entitySubIds);
            // The entity type is always written as 3 here, to match the branch in
            // saveOperationData that routes type 3 to this method.
            mSceneCondition.setEntityType(3);
            mSceneCondition.setExtraInfo(extraInfoBean);
            mSceneCondition.setExprDisplay(showValue);
            mSceneCondition.setIconUrl(iconUrl);
        }
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mSceneCondition, mTempId);
        SceneEventSender.updateSceneCondition(mTempId);
    }

    public void editDevCondtion() {
        ConditionBeanWrapper data = (ConditionBeanWrapper) mData;
        boolean mIsChooseNothing = true;
        String entitySubIds = null;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        String showValue = "";
        String iconUrl = "";
        List<Object> expr = new ArrayList<>();
        Object choose = data.getChooseKey();
        if (choose != null) {
            mIsChooseNothing = false;
            // For device conditions the sub id is the dp id as a string.
            entitySubIds = String.valueOf(data.getDpId());
            extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(data, isPercent, isPercent1, choose, entitySubIds);
            // Raw types are shown by name only, because no chosen value is appended.
            if (TextUtils.equals(data.getType(), "raw")) {
                showValue = data.getName();
            } else {
                showValue = data.getName() + ":" + OperatorGenerateDataManager.getChooseValue(data, isPercent, isPercent1);
            }
            expr = OperatorGenerateDataManager.generateDeviceConditionExpr(data, choose, "$dp", entitySubIds);
            iconUrl=data.getIconUrl();
        }
        if (mIsChooseNothing) {
            return;
        }

        if (mSceneCondition!=null){
            mSceneCondition.setIconUrl(iconUrl);
            mSceneCondition.setEntityId(mDevId);
            mSceneCondition.setExpr(expr);
            mSceneCondition.setEntitySubIds(entitySubIds);
            // An entity type of 0 is stored as 1, and any other type is kept.
            mSceneCondition.setEntityType(data.getEntityType() == 0 ? 1 : data.getEntityType());
            if (extraInfoBean != null) {
                mSceneCondition.setExtraInfo(extraInfoBean);
            }
            mSceneCondition.setExprDisplay(showValue);
        }

        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mSceneCondition, mTempId);
        SceneEventSender.updateSceneCondition(mTempId);
    }

    public void editTask() {
        Map executorProperty = new HashMap();
        String realShowValue = "";
        Map actionDisplayNew = new HashMap<String, List<String>>();
        // Existing extra properties are kept and passed into the generator, so fields the
        // generator does not set survive the edit.
        Map extraProperty = mSceneTask.getExtraProperty();
        if (extraProperty == null) {
            extraProperty = new HashMap<>();
        }

        ActionBeanWrapper data = mData;
        Object choose = data.getChooseKey();

        if (choose != null) {
            //设备
            executorProperty = OperatorGenerateDataManager.deviceMap(data, choose);
            realShowValue = OperatorGenerateDataManager.deviceShowValue(mContext, data, isPercent, isPercent1, isSecondToHour);
            actionDisplayNew = OperatorGenerateDataManager.deviceActionMap(mContext, data, isPercent, isPercent1, isSecondToHour, isSecondToHour1);
            extraProperty = OperatorGenerateDataManager.generateDeviceInputTypeExtraProperty(data, isPercent, isPercent1, isSecondToHour, isSecondToHour1, extraProperty);
        }
        // An empty executor map, whether from no choice or from deviceMap, ends the edit without
        // storing anything.
        if (executorProperty.isEmpty()) {
            return;
        }
        SceneDeviceTaskWapperBean wapperBean = new SceneDeviceTaskWapperBean();
        SceneDeviceTaskBean taskBean = this.getSceneDeviceTaskBean(realShowValue);
        wapperBean.setDeviceTaskBean(taskBean);
        // Group tasks replace the device title and icon with the group's own, when these are set.
        // The entity id must be numeric, or Long.parseLong throws.
        if (TextUtils.equals(mSceneTask.getActionExecutor(), "deviceGroupDpIssue")) {
            String entityId = mSceneTask.getEntityId();
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(entityId));
            if (groupBean != null && !TextUtils.isEmpty(groupBean.getName())) {
                wapperBean.getDeviceTaskBean().setTitle(groupBean.getName());
            }

            if (groupBean != null && !TextUtils.isEmpty(groupBean.getIconUrl())) {
                wapperBean.getDeviceTaskBean().setIconUrl(groupBean.getIconUrl());
            }
        }
        wapperBean.setTempId(mTempId);
        // The new properties are written onto the parsed task itself, which is then stored under
        // the scene and temp id before the update event fires.
        mSceneTask.setExtraProperty(extraProperty);
        mSceneTask.setExecutorProperty(executorProperty);
        mSceneTask.setActionDisplayNew(actionDisplayNew);
        wapperBean.setTask(mSceneTask);
        SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, mSceneTask, mTempId);
        SceneEventSender.updateSceneTask(mTempId);
    }

    /**
     * @return 获取设备对应的任务格式
     */
    protected SceneDeviceTaskBean getSceneDeviceTaskBean(String subTitleForTaskList) {
        SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
        // If the device is not found, an empty task bean with no device id or title is returned.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            taskBean.setDevId(mDevId);
            taskBean.setTitle(deviceBean.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            taskBean.setIconUrl(deviceBean.getIconUrl());
            // BLE mesh devices are marked by whether the gateway reaches them over Wi-Fi, and
            // other devices by their online flag; an online device gets no status.
            if (deviceBean.isBleMesh()) {
                if(!MeshDeviceStatusUtil.isMeshDevWifiOnline(deviceBean)) {
                    taskBean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else if (!deviceBean.getIsOnline()) {
                taskBean.setStatus(mContext.getString(com.tuyasmart.stencil.R.string.ty_smart_scene_device_offline));
            }
        }
        return taskBean;
    }

    public void gotoSelectLocation() {
    }

    public boolean isValueType() {
        return mIsValueType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
