/*
 * Loads the condition operations a device offers for scene conditions and keeps them, converted to
 * ConditionBeanWrapper objects, in one shared list. Either getConditionActionList overload looks
 * the device up in the local cache and requests its operation list from the scene manager. It then
 * converts each TaskListBean, replaces the list contents, and reports the outcome through
 * BaseModel's result methods with the codes declared here. The two-argument overload also
 * restores, per data point, the operator and value already chosen in an existing SceneCondition.
 * Callers then read or edit entries by id through the accessor methods, which see data only after
 * a successful load.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.ConditionActionRespBean;
import com.tuyasmart.stencil.bean.ConditionReqBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TempUnitUtils;

public class DevConditionListModel extends BaseModel implements IConditionListModel {
    /**
     * Holds the wrappers from the most recent successful load; both loaders clear and refill it,
     * and getConditionBeanList hands out this same list object, so changes made by callers change
     * the model's state.
     */
    protected List<ConditionBeanWrapper> mDataList = new ArrayList<>();
    /**
     * What codes passed to resultError and resultSuccess by both loaders.
     */
    public static final int WHAT_GET_CONDITION_ACTION_LIST_FAILURE = 1;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_SUCCESS = 2;
    private static final String TAG = "DevConditionListModel ggg";

    public DevConditionListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void getConditionActionList(final String entityId) {
        // A device missing from the local cache ends the call here: no request is made and neither
        // result code is reported.
        final DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        if (dev != null) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(entityId, new ITuyaResultCallback<List<TaskListBean>>() {
                @Override
                public void onSuccess(List<TaskListBean> taskListBeans) {
                    // Conversion runs before the clear, so if it throws, the old entries stay in
                    // place.
                    List<ConditionBeanWrapper> actionWrappList = taskTransConditionBeanWrapper(taskListBeans, entityId);
                    mDataList.clear();
                    mDataList.addAll(actionWrappList);
                    resultSuccess(WHAT_GET_CONDITION_ACTION_LIST_SUCCESS, null);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(WHAT_GET_CONDITION_ACTION_LIST_FAILURE, errorCode, errorMsg);
                }
            });
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Linear search that returns the first entry whose id equals id, or null when none matches or
     * the list is empty.
     */
    @Override
    public ConditionBeanWrapper getConditionActionBean(long id) {
        ConditionBeanWrapper beanWrapper = null;
        if (mDataList != null) {
            for (ConditionBeanWrapper wapper : mDataList) {
                if (id == wapper.getId()) {
                    beanWrapper = wapper;
                    break;
                }
            }
        }

        return beanWrapper;
    }

    @Override
    public List<ConditionBeanWrapper> getConditionBeanList() {
        return mDataList;
    }

    /**
     * Replaces every entry whose id matches wrapper's id and clears the chosen key and operator on
     * every other entry, so only that id keeps a selection. For ids [4, 7] and a wrapper with id
     * 7, entry 4 loses its selection, entry 7 is replaced and true is returned; with no match
     * every selection is cleared and false is returned.
     */
    @Override
    public boolean updateConditionActionWrapper(ConditionBeanWrapper wrapper) {
        boolean isBean = false;
        int len = mDataList.size();
        for (int i = 0; i < len; i++) {
            ConditionBeanWrapper beanWrapper = mDataList.get(i);
            if (wrapper.getId() == beanWrapper.getId()) {
                mDataList.set(i, wrapper);
                isBean = true;
            } else {
                beanWrapper.setChooseKey(null);
                beanWrapper.setChoosedOperator(null);
            }
        }

        return isBean;
    }

    /**
     * Same flow as the single-argument loader, but the conversion also restores choices from
     * mTaskDataCache and iterates its expression list, so mTaskDataCache must not be null.
     */
    @Override
    public void getConditionActionList(final String devId, final SceneCondition mTaskDataCache) {
        final DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
                @Override
                public void onSuccess(List<TaskListBean> taskListBeans) {
                    List<ConditionBeanWrapper> conditionBeanWrappers = taskTransConditionBeanWrapper(taskListBeans, mTaskDataCache, devId);
                    mDataList.clear();
                    mDataList.addAll(conditionBeanWrappers);
                    resultSuccess(WHAT_GET_CONDITION_ACTION_LIST_SUCCESS, null);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(WHAT_GET_CONDITION_ACTION_LIST_FAILURE, errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Builds one wrapper per TaskListBean in input order; rangeKeys and rangeValues are parallel
     * lists, where index i of each describes the same choice.
     */
    private List<ConditionBeanWrapper> taskTransConditionBeanWrapper(List<TaskListBean> taskListBeans, String devId) {
        List<ConditionBeanWrapper> list = new ArrayList<>();
        for (TaskListBean bean : taskListBeans) {
            ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper();
            beanWrapper.setEntityId(devId);
            beanWrapper.setOperators(bean.getOperators());
            beanWrapper.setEntityName(bean.getName());
            beanWrapper.setDpId(bean.getDpId());
            beanWrapper.setId(bean.getId());
            beanWrapper.setName(bean.getName());
            beanWrapper.setMcGroupNames(bean.getMcGroupNames());
            beanWrapper.setExtraInfo(bean.getCondCalExtraInfo());
            beanWrapper.setEntityType(bean.getEntityType());
            HashMap<Object, String> tasks = bean.getTasks();
            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            // For bool, key and value pairs come from the HashMap in its iteration order, which is
            // not sorted.
            if (TextUtils.equals(type, "bool")) {
                for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                    rangeKeys.add(entry.getKey());
                    rangeValues.add(entry.getValue());
                }
            } else if (TextUtils.equals(type, "enum")) {
                // Entity type 7 gets its enum keys sorted ascending as Integers, e.g. tasks {3:c,
                // 1:a, 2:b} give keys [1, 2, 3] and values [a, b, c].
                if (bean.getEntityType() == 7) {
                    try {
                        List<Integer> keys = new ArrayList<>();
                        for (Object enumKey : bean.getTasks().keySet()) {
                            // A non-Integer key throws ClassCastException before anything is added
                            // to rangeKeys or rangeValues, so the catch below starts from empty
                            // lists and falls back to map order.
                            Integer key = (Integer) enumKey;
                            keys.add(key);
                        }
                        Collections.sort(keys);
                        rangeKeys.addAll(keys);
                        for (Integer key : keys) {
                            rangeValues.add(bean.getTasks().get(key));
                        }
                    } catch (Exception e) {
                        for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                            rangeKeys.add(entry.getKey());
                            rangeValues.add(entry.getValue());
                        }
                        e.printStackTrace();
                    }
                } else {
                    for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                }
            } else if (TextUtils.equals(type, "raw")) {
                // A raw data point gets exactly one choice: the dp id as text for the key and the
                // name for the value.
                rangeKeys.add(String.valueOf(bean.getDpId()));
                rangeValues.add(String.valueOf(bean.getName()));
            } else {
                // Any other type, such as a numeric one, keeps empty range lists and instead
                // carries the value schema serialized to JSON in actDetail.
                com.tuya.smart.android.device.bean.ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                beanWrapper.setActDetail(actDetail);
            }
            beanWrapper.setType(type);
            beanWrapper.setRangeKeys(rangeKeys);
            beanWrapper.setRangeValues(rangeValues);
            list.add(beanWrapper);
        }
        return list;
    }

    /**
     * Unlike the two-argument version, this one does not copy entity name, group names or extra
     * info. It has no raw branch, so raw types go through the schema branch, and it sets the id
     * only after the range lists are built.
     */
    private List<ConditionBeanWrapper> taskTransConditionBeanWrapper(List<TaskListBean> taskListBeans, SceneCondition data, String devId) {
        List<ConditionBeanWrapper> list = new ArrayList<>();
        for (TaskListBean bean : taskListBeans) {
            ConditionBeanWrapper beanWrapper = new ConditionBeanWrapper();
            beanWrapper.setOperators(bean.getOperators());
            beanWrapper.setDpId(bean.getDpId());
            beanWrapper.setEntityId(devId);
            beanWrapper.setName(bean.getName());
            beanWrapper.setEntityType(bean.getEntityType());
            HashMap<Object, String> tasks = bean.getTasks();
            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            if (TextUtils.equals(type, "bool")) {
                for (Map.Entry<Object, String> entry : tasks.entrySet()) {
                    rangeKeys.add(entry.getKey());
                    rangeValues.add(entry.getValue());
                }
            } else if (TextUtils.equals(type, "enum")) {
                if (bean.getEntityType() == 7) {
                    try {
                        List<Integer> keys = new ArrayList<>();
                        for (Object enumKey : bean.getTasks().keySet()) {
                            Integer key = (Integer) enumKey;
                            keys.add(key);
                        }
                        Collections.sort(keys);
                        rangeKeys.addAll(keys);
                        for (Integer key : keys) {
                            rangeValues.add(bean.getTasks().get(key));
                        }
                    } catch (Exception e) {
                        for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                            rangeKeys.add(entry.getKey());
                            rangeValues.add(entry.getValue());
                        }
                        e.printStackTrace();
                    }
                } else {
                    for (Map.Entry<Object, String> entry : bean.getTasks().entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                }
            } else {
                com.tuya.smart.android.device.bean.ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                beanWrapper.setActDetail(actDetail);
            }

            // Restore the previously chosen operator and value for this dp from the cached condition
            for (Object obj : data.getExpr()) {
                // Only list entries are expressions; any other element of the expression list is
                // skipped.
                if (!(obj instanceof List)) {
                    continue;
                }
                List<Object> objects = (List<Object>) obj;
                // Expression elements are read as [dp reference, operator, value]; for ["$dp3",
                // "==", true] the dp id becomes "3", which is compared with the bean's dpId as
                // text.
                String dpId = String.valueOf(objects.get(0)).replace("$dp", "");
                if (TextUtils.equals(String.valueOf(bean.getDpId()), dpId)) {
                    beanWrapper.setChoosedOperator(String.valueOf(objects.get(1)));
                    beanWrapper.setChooseKey(objects.get(2));
                    // Only the first matching expression is used; a dp with no matching expression
                    // keeps no selection.
                    break;
                }
            }
            beanWrapper.setType(type);
            beanWrapper.setId(bean.getId());
            beanWrapper.setRangeKeys(rangeKeys);
            beanWrapper.setRangeValues(rangeValues);
            list.add(beanWrapper);
        }
        return list;
    }

    /**
     * Converts ConditionListBean entries into wrappers through an intermediate
     * ConditionActionRespBean; a null input yields an empty list.
     */
    protected static List<ConditionBeanWrapper> getActionContionWrappList(ArrayList<ConditionListBean> actBeen) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionListBean bean : actBeen) {
                ConditionActionRespBean actionRespBean = new ConditionActionRespBean();
                IProperty property = bean.getProperty();
                SchemaBean schemaBean = new SchemaBean();
                String type = "";
                String acDetail = "";
                List<Object> rangesKey = new ArrayList<>();
                List<String> rangesValue = new ArrayList<>();
                // Value properties become type "value", with the property JSON as actDetail and no
                // range choices. Enum properties also fill the parallel range lists from their
                // enum map. Any other property type leaves type and actDetail as empty strings and
                // the response bean without a schema.
                if (property instanceof ValueProperty) {
                    ValueProperty valueProperty = (ValueProperty) property;
                    acDetail = JSON.toJSONString(valueProperty);
                    schemaBean.setProperty(acDetail);
                    schemaBean.setCode(bean.getType());
                    schemaBean.setName(bean.getName());
                    actionRespBean.setProperty(schemaBean);
                    type = "value";
                } else if (property instanceof EnumProperty) {
                    EnumProperty enumProperty = (EnumProperty) property;
                    acDetail = JSON.toJSONString(enumProperty);
                    schemaBean.setProperty(acDetail);
                    schemaBean.setCode(bean.getType());
                    schemaBean.setName(bean.getName());
                    actionRespBean.setProperty(schemaBean);
                    type = "enum";
                    enumProperty.getEnums();
                    for (Map.Entry<Object, String> entry : enumProperty.getEnums().entrySet()) {
                        rangesKey.add(entry.getKey());
                        rangesValue.add(entry.getValue());
                    }
                }
                actionRespBean.setEntitySubId(bean.getType());
                actionRespBean.setEntityType(bean.getEntityType());
                actionRespBean.setEntityName(bean.getEntityName());
                ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper(actionRespBean);
                conditionBeanWrapper.setType(type);

                conditionBeanWrapper.setRangeKeys(rangesKey);
                conditionBeanWrapper.setRangeValues(rangesValue);
                conditionBeanWrapper.setActDetail(acDetail);

                ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
                // The new extra info gets the current unit name from TempUnitUtils when the
                // wrapper built from the response bean has no extra info, and Celsius when it has
                // extra info without a temperature unit. The wrapper's extra info is then replaced
                // by this new bean below.
                if (conditionBeanWrapper.getExtraInfo() == null) {
                    conditionExtraInfoBean.setTempUnit(TempUnitUtils.getTempUnitName());
                } else if (conditionBeanWrapper.getExtraInfo().getTempUnit() == null) {
                    conditionExtraInfoBean.setTempUnit(TempUnitUtils.unitCelsius);
                }
                conditionBeanWrapper.setId(bean.getId());
                conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
                conditionBeanWrapper.setOperators(bean.getOperators());

                conditionBeanWrapper.setIconUrl(bean.getNewIcon());
                actionBeanWrappers.add(conditionBeanWrapper);
            }
        }

        return actionBeanWrappers;
    }

    /**
     * Wraps each response bean and restores the operator and value from data's expression list,
     * matching on the bean id rather than a dp id; data must not be null when actBeen has entries.
     */
    private static List<ConditionBeanWrapper> getActionWrappList(ArrayList<ConditionActionRespBean> actBeen, ConditionReqBean data) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionActionRespBean bean : actBeen) {
                ConditionBeanWrapper wapper = new ConditionBeanWrapper(bean);
                List<List<Object>> exprs = data.getExpr();
                // Same [dp reference, operator, value] layout as in the task conversion; the first
                // expression whose dp number equals the bean id wins.
                for (List<Object> objects : exprs) {
                    String dpId = String.valueOf(objects.get(0)).replace("$dp", "");
                    if (TextUtils.equals(String.valueOf(bean.getId()), dpId)) {
                        wapper.setChoosedOperator(String.valueOf(objects.get(1)));
                        wapper.setChooseKey(objects.get(2));
                        break;
                    }
                }
                actionBeanWrappers.add(wapper);
            }
        }

        return actionBeanWrappers;
    }
}
