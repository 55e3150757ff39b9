/*
 * Loads scene action and condition option lists through the Tuya home SDK and turns the replies
 * into UI beans, handing each result to BaseModel through resultSuccess or resultError with a
 * fixed code. Action requests for a device or a group share one mapping that merges the SDK
 * function list with the already chosen SceneTask. Condition requests match SDK entries against
 * the SceneCondition's expr entries of key, operator and value, and build one ConditionBeanWrapper
 * from a match. Every SDK call is asynchronous, so results arrive later through the callbacks
 * rather than as return values.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TempUnitUtils;

public class OperateListModel extends BaseModel implements IOperateListModel {

    public OperateListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * The model keeps no fields of its own, so nothing is released here.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Fetches the device's task function list. On success the list is merged with the chosen task
     * by changeFunctionBeanByTask and posted under 30001. An SDK error is posted under 1202 with
     * its code and message.
     */
    @Override
    public void requestActionListWithChooseData(final String devId, final SceneTask data) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(devId, new ITuyaResultCallback<List<FunctionListBean>>() {

            @Override
            public void onSuccess(List<FunctionListBean> functionListBeans) {
                OperateListModel.this.resultSuccess(30001, OperatorGenerateDataManager.changeFunctionBeanByTask(functionListBeans, data));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                OperateListModel.this.resultError(1202, errorCode, errorMessage);
            }

        });
    }


    /**
     * Same flow as the device variant but for a group id. It posts under the same 30001 and 1202
     * codes, so the receiver cannot tell the two apart by code.
     */
    @Override
    public void requestActionListWithChooseDataByGroup(final String groupId, final SceneTask data) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(groupId, new ITuyaResultCallback<List<FunctionListBean>>() {

            @Override
            public void onSuccess(List<FunctionListBean> functionListBeans) {
                OperateListModel.this.resultSuccess(30001, OperatorGenerateDataManager.changeFunctionBeanByTask(functionListBeans, data));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                OperateListModel.this.resultError(1202, errorCode, errorMessage);
            }

        });
    }


    /**
     * Makes sure the condition carries a temperature unit before asking for the list, because the
     * SDK request needs the Fahrenheit flag. It also matters because getConditionListWrapList
     * later reads the city and unit from the condition's extra info without a null check.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getConditionList(final SceneCondition mTaskDataCache) {
        //温度单位默认摄氏度，存储在数据层
        ConditionExtraInfoBean conditionExtraInfoBean = mTaskDataCache.getExtraInfo();
        String unit;
        // A missing extra info bean or a null unit falls back to Celsius. The default is written
        // back into the caller's SceneCondition, so the passed object is changed.
        if (conditionExtraInfoBean == null || conditionExtraInfoBean.getTempUnit() == null) {
            unit = TempUnitUtils.unitCelsius;
            if (conditionExtraInfoBean == null) {
                conditionExtraInfoBean = new ConditionExtraInfoBean();
            }
            conditionExtraInfoBean.setTempUnit(unit);
            mTaskDataCache.setExtraInfo(conditionExtraInfoBean);
        } else {
            unit = conditionExtraInfoBean.getTempUnit();
        }
        // The SDK only receives a boolean: true when the unit equals the Fahrenheit constant,
        // false for Celsius or any other string.
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(TextUtils.equals(TempUnitUtils.unitFahrenheit, unit), new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> actBeen) {
                // A null wrapper, meaning no condition matched, is still posted as a success under
                // 40001.
                ConditionBeanWrapper mConditionBeanWraps = null;
                mConditionBeanWraps = getConditionListWrapList(actBeen, mTaskDataCache);
                OperateListModel.this.resultSuccess(40001, mConditionBeanWraps);
            }

            @Override
            public void onError(String code, String error) {
                OperateListModel.this.resultError(40002, code, error);
            }
        });
    }


    /**
     * Scans SDK conditions in order, and within each one the condition's expr entries, building a
     * wrapper for the first type that matches an expr key. The outer break stops at that first
     * hit, so later matches are ignored. Null is returned when actBeen is null or nothing matches.
     * condition.getExtraInfo() must be non-null, which getConditionList guarantees.
     */
    @SuppressWarnings("unchecked")
    protected static ConditionBeanWrapper getConditionListWrapList(List<ConditionListBean> actBeen, SceneCondition condition) {
        ConditionBeanWrapper conditionBeanWraps = null;
        if (actBeen != null) {
            ConditionBeanWrapper conditionBeanWrapper;
            for (ConditionListBean conditionListBean : actBeen) {
                for (Object o : condition.getExpr()) {
                    conditionBeanWrapper = new ConditionBeanWrapper();
                    // Each expr entry is read as a list of key, operator and value, with a dollar
                    // prefix on the key.
                    List<Object> tempCondition = (List<Object>) o;
                    // Example: the key "$temp" strips to "temp" and matches a bean whose type is
                    // "temp". Both sides are compared as strings, so non-string types still
                    // compare.
                    if (!TextUtils.equals(String.valueOf(conditionListBean.getType()), String.valueOf(tempCondition.get(0)).replace("$", ""))) {
                        continue;
                    }
                    conditionBeanWrapper.setEntityId(condition.getEntityId());
                    conditionBeanWrapper.setEntityName(condition.getEntityName());
                    conditionBeanWrapper.setChoosedOperator(String.valueOf(tempCondition.get(1)));
                    conditionBeanWrapper.setChooseKey(tempCondition.get(2));

                    // Any extra info the wrapper already has is kept; only the city name and
                    // temperature unit are overwritten from the condition.
                    ConditionExtraInfoBean conditionExtraInfo = conditionBeanWrapper.getExtraInfo();
                    if (conditionExtraInfo == null) {
                        conditionExtraInfo = new ConditionExtraInfoBean();
                    }
                    conditionExtraInfo.setCityName(condition.getExtraInfo().getCityName());
                    conditionExtraInfo.setTempUnit(condition.getExtraInfo().getTempUnit());
                    conditionBeanWrapper.setExtraInfo(conditionExtraInfo);

                    IProperty valueSchemaBean = conditionListBean.getProperty();
                    String type = "";
                    String actDetail = "";
                    SchemaBean schemaBean = new SchemaBean();
                    List<Object> ranges_keys = new ArrayList<>();
                    List<String> ranges_values = new ArrayList<>();

                    // Value properties keep their whole JSON in actDetail and the schema. Enum
                    // properties do the same and also spread their map into parallel key and value
                    // range lists in HashMap iteration order. Any other property type leaves type
                    // empty, sets no schema and gives empty ranges.
                    if (valueSchemaBean instanceof ValueProperty) {
                        type = "value";
                        ValueProperty valueProperty = (ValueProperty) valueSchemaBean;
                        actDetail = JSON.toJSONString(valueProperty);
                        schemaBean.setProperty(actDetail);
                        schemaBean.setCode(conditionListBean.getType());
                        schemaBean.setName(conditionListBean.getName());
                        conditionBeanWrapper.setSchema(schemaBean);
                    } else if (valueSchemaBean instanceof EnumProperty) {
                        type = "enum";
                        EnumProperty enumProperty = (EnumProperty) valueSchemaBean;
                        actDetail = JSON.toJSONString(enumProperty);
                        schemaBean.setProperty(actDetail);
                        schemaBean.setCode(conditionListBean.getType());
                        schemaBean.setName(conditionListBean.getName());
                        conditionBeanWrapper.setSchema(schemaBean);
                        HashMap<Object, String> enumsMap = enumProperty.getEnums();
                        for (Map.Entry<Object, String> item : enumsMap.entrySet()) {
                            ranges_keys.add(item.getKey());
                            ranges_values.add(item.getValue());
                        }
                    }

                    conditionBeanWrapper.setEntitySubId(conditionListBean.getType());
                    conditionBeanWrapper.setEntityType(conditionListBean.getEntityType());
                    conditionBeanWrapper.setName(conditionListBean.getEntityName());
                    conditionBeanWrapper.setType(type);
                    conditionBeanWrapper.setActDetail(actDetail);
                    conditionBeanWrapper.setRangeKeys(ranges_keys);
                    conditionBeanWrapper.setRangeValues(ranges_values);
                    conditionBeanWrapper.setIconUrl(condition.getIconUrl());
                    conditionBeanWrapper.setId(conditionListBean.getId());
                    conditionBeanWrapper.setOperators(conditionListBean.getOperators());
                    // Stores the match and leaves the inner loop; the check below then leaves the
                    // outer loop as well.
                    conditionBeanWraps = conditionBeanWrapper;
                    break;
                }
                if (conditionBeanWraps != null) {
                    break;
                }
            }
        }
        return conditionBeanWraps;
    }

    /**
     * Looks the device up in the local SDK cache first. When it is not found, no request is made
     * and neither success nor error is posted, so the caller gets no reply at all. Otherwise the
     * device's condition operation list is fetched and converted, posting under 40001 or 40002.
     */
    @Override
    public void getConditionList(final SceneCondition mTaskDataCache, final String devId) {
        final DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
                @Override
                public void onSuccess(List<TaskListBean> actBeen) {
                    ConditionBeanWrapper mConditionBeanWraps = null;
                    mConditionBeanWraps = taskTransConditionBeanWrapper(actBeen, mTaskDataCache, devId);
                    OperateListModel.this.resultSuccess(40001, mConditionBeanWraps);
                }

                @Override
                public void onError(String code, String error) {
                    OperateListModel.this.resultError(40002, code, error);
                }
            });
        }
    }

    /**
     * Builds the wrapper for a device data point condition by matching each task's dp id against
     * the expr keys. The inner break only ends the expr scan for one task while the outer loop
     * continues. When several tasks match, the result therefore comes from the last one in
     * actBeen; null means no task matched.
     */
    @SuppressWarnings("unchecked")
    private ConditionBeanWrapper taskTransConditionBeanWrapper(List<TaskListBean> actBeen, SceneCondition data, final String devId) {
        ConditionBeanWrapper conditionBeanWraps = null;
        for (TaskListBean taskListBean : actBeen) {
            for (Object o : data.getExpr()) {
                // Expr entries that are not lists are skipped.
                if (o instanceof List) {
                    List ob = (List) o;
                    String _dpId = null;
                    List tempCondition = null;
                    // Entity type 13 nests the triple one level deeper, e.g. [[["$dp1", ">",
                    // 30]]]: ob.get(0) is the middle list, and its first element is the triple
                    // read here. Other types keep the triple directly in ob.
                    if (data.getEntityType() == 13) {
                        List calculate = (List<Object>) ob.get(0);
                        tempCondition = (List<Object>) calculate.get(0);
                        _dpId = String.valueOf(tempCondition.get(0));
                    } else {
                        _dpId = String.valueOf(ob.get(0));
                    }
                    // Example: the key "$dp1" becomes "1" and matches a task whose dp id is 1.
                    if (!TextUtils.equals(String.valueOf(taskListBean.getDpId()), _dpId.replace("$dp", ""))) {
                        continue;
                    }
                    conditionBeanWraps = new ConditionBeanWrapper();
                    // Raw data points get a fixed equality with the dp id as key and "==" as the
                    // only allowed operator, whatever the expr holds.
                    if (TextUtils.equals(taskListBean.getType(), "raw")) {
                        conditionBeanWraps.setChoosedOperator("==");
                        conditionBeanWraps.setChooseKey(String.valueOf(taskListBean.getDpId()));
                        List<String> operators = new ArrayList<>();
                        operators.add("==");
                        conditionBeanWraps.setOperators(operators);
                    } else {
                        // tempCondition is set only in the type 13 branch above, and this check
                        // mirrors that branch.
                        if (data.getEntityType() == 13) {
                            conditionBeanWraps.setChoosedOperator(String.valueOf(tempCondition.get(1)));
                            conditionBeanWraps.setChooseKey(tempCondition.get(2));
                            conditionBeanWraps.setOperators(taskListBean.getOperators());
                        } else {
                            conditionBeanWraps.setChoosedOperator(String.valueOf(ob.get(1)));
                            conditionBeanWraps.setChooseKey(ob.get(2));
                            conditionBeanWraps.setOperators(taskListBean.getOperators());
                        }
                    }

                    // The SDK's extra info bean is reused, not copied. For type 13 its time window
                    // is overwritten from the condition, defaulting to 0 when the condition has no
                    // extra info.
                    if (taskListBean.getCondCalExtraInfo() != null) {
                        ConditionExtraInfoBean conditionExtraInfo = taskListBean.getCondCalExtraInfo();
                        if (data.getEntityType() == 13) {
                            conditionExtraInfo.setTimeWindow(data.getExtraInfo() == null ? 0 : data.getExtraInfo().getTimeWindow());
                        }
                        conditionBeanWraps.setExtraInfo(conditionExtraInfo);
                    }
                    conditionBeanWraps.setDpId(taskListBean.getDpId());
                    // Example: dp id 1 gives the sub id "dp1", the same form as the expr key
                    // without its dollar sign.
                    conditionBeanWraps.setEntitySubId("dp" + taskListBean.getDpId());
                    conditionBeanWraps.setEntityId(devId);
                    conditionBeanWraps.setEntityName(taskListBean.getName());
                    conditionBeanWraps.setName(taskListBean.getName());
                    conditionBeanWraps.setEntityType(taskListBean.getEntityType());

                    HashMap<Object, String> taskMap = taskListBean.getTasks();
                    List<Object> ranges_keys = new ArrayList<>();
                    List<String> ranges_values = new ArrayList<>();
                    String type = taskListBean.getType();
                    // Bool ranges, and enum ranges outside entity type 7, follow the task map's
                    // iteration order. Raw gets a single entry of dp id and name. Every other type
                    // gets no ranges and instead stores its value schema as JSON in actDetail.
                    if (TextUtils.equals(type, "bool")) {
                        for (Map.Entry<Object, String> item : taskMap.entrySet()) {
                            ranges_keys.add(item.getKey());
                            ranges_values.add(item.getValue());
                        }
                    } else if (TextUtils.equals(type, "enum")) {
                        if (taskListBean.getEntityType() == 7) {//实体类型为7时，enum的数字键要升序显示
                            try {
                                List<Integer> integers = new ArrayList<>();
                                for (Object zoneIndex : taskListBean.getTasks().keySet()) {
                                    // A key that is not an Integer throws ClassCastException here,
                                    // before anything is added to the range lists. The catch can
                                    // therefore refill them from the map without duplicates.
                                    Integer index = (Integer) zoneIndex;
                                    integers.add(index);
                                }
                                // Example: keys 3, 1, 2 become 1, 2, 3. Values are looked up by
                                // each sorted key, so the two range lists stay aligned.
                                Collections.sort(integers);
                                ranges_keys.addAll(integers);
                                for (Integer integer : integers) {
                                    ranges_values.add(taskListBean.getTasks().get(integer));
                                }
                            } catch (Exception e) {
                                for (Map.Entry<Object, String> item : taskListBean.getTasks().entrySet()) {
                                    ranges_keys.add(item.getKey());
                                    ranges_values.add(item.getValue());
                                }
                                e.printStackTrace();
                            }
                        } else {
                            for (Map.Entry<Object, String> item : taskListBean.getTasks().entrySet()) {
                                ranges_keys.add(item.getKey());
                                ranges_values.add(item.getValue());
                            }
                        }
                    } else if (TextUtils.equals(type, "raw")) {
                        ranges_keys.add(String.valueOf(taskListBean.getDpId()));
                        ranges_values.add(String.valueOf(taskListBean.getName()));
                    } else {
                        ValueSchemaBean valueSchemaBean = taskListBean.getValueSchemaBean();
                        String actDetail = JSON.toJSONString(valueSchemaBean);
                        conditionBeanWraps.setActDetail(actDetail);
                    }

                    conditionBeanWraps.setType(type);
                    conditionBeanWraps.setId(taskListBean.getId());
                    conditionBeanWraps.setRangeKeys(ranges_keys);
                    conditionBeanWraps.setRangeValues(ranges_values);
                    // Ends only the expr scan for this task; the outer loop keeps checking further
                    // tasks.
                    break;
                } else {
                    continue;
                }
            }
        }
        return conditionBeanWraps;
    }

}
