/*
 * Fetches scene condition definitions from the home SDK and turns them into ConditionBeanWrapper
 * items in the inherited mDataList, then reports through the inherited resultSuccess and
 * resultError with codes 2 and 1. One path loads all conditions for the current home in the app's
 * unit. The other first makes sure the edited condition carries a temperature unit and requests
 * the list in that unit. It then converts each entry into a wrapper, pre-filled with the
 * condition's saved operator and value when its key matches.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuyasmart.stencil.bean.ConditionActionRespBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TempUnitUtils;

public class ConditionListModel extends DevConditionListModel implements IConditionListModel {

    public ConditionListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }


    /**
     * Requests every condition for the current home, in Fahrenheit when the app's temperature
     * setting is Fahrenheit.
     */
    public void getConditionList() {
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneUtil.getHomeId(), TempUnitUtils.isFahrenheit(), new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> result) {
                List<ConditionBeanWrapper> wraps = getActionContionWrappList((ArrayList<ConditionListBean>) result);
                // Appends instead of replacing, unlike the overload below, which clears mDataList
                // first.
                mDataList.addAll(wraps);
                resultSuccess(2, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the condition list for editing the given condition; the condition's extra info may be
     * created or changed here before the request is sent.
     */
    public void getConditionList(final SceneCondition mTaskDataCache) {
        ConditionExtraInfoBean conditionExtraInfoBean = mTaskDataCache.getExtraInfo();
        String tempUnit;
        // A missing unit is filled with Celsius and written back into the condition, so the
        // request and the wrapping step both see the same unit: extra info with a null unit leaves
        // here holding unitCelsius.
        if (conditionExtraInfoBean != null && conditionExtraInfoBean.getTempUnit() != null) {
            tempUnit = conditionExtraInfoBean.getTempUnit();
        } else {
            tempUnit = TempUnitUtils.unitCelsius;
            if (conditionExtraInfoBean == null) {
                conditionExtraInfoBean = new ConditionExtraInfoBean();
            }
            conditionExtraInfoBean.setTempUnit(tempUnit);
            mTaskDataCache.setExtraInfo(conditionExtraInfoBean);
        }
        // TextUtils.equals gives true only when tempUnit equals unitFahrenheit, so every other
        // unit sends false.
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(TextUtils.equals(TempUnitUtils.unitFahrenheit, tempUnit), new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> result) {
                List<ConditionBeanWrapper> wraps = getConditionListWrapList(result, mTaskDataCache);
                // Replaces the list so that repeated loads do not duplicate entries.
                mDataList.clear();
                mDataList.addAll(wraps);
                resultSuccess(2, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);
            }
        });
    }


    /**
     * Wraps each response bean. When one of the condition's expressions names that bean's
     * entitySubId, it copies the condition's entity, chosen operator, chosen value and extra info
     * onto the wrapper. A null list gives an empty result.
     */
    private static List<ConditionBeanWrapper> getConditionWrapList(ArrayList<ConditionActionRespBean> actBeen, SceneCondition data) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen == null) {
            return actionBeanWrappers;
        }
        for (ConditionActionRespBean bean : actBeen) {
            ConditionBeanWrapper wapper = new ConditionBeanWrapper(bean);
            // Each expression is a list of key, operator and value. ["$temp", "<", 20] gives key
            // temp once the $ is removed, operator "<" and value 20. Only the first matching
            // expression is used.
            for (Object obj : data.getExpr()) {
                List<Object> objects = (List<Object>) obj;
                String sub = String.valueOf(objects.get(0));
                sub = sub.replace("$", "");
                if (TextUtils.equals(String.valueOf(bean.getEntitySubId()), sub)) {
                    wapper.setEntityId(data.getEntityId());
                    wapper.setEntityName(data.getEntityName());
                    wapper.setChoosedOperator(String.valueOf(objects.get(1)));
                    wapper.setChooseKey(objects.get(2));
                    wapper.setExtraInfo(data.getExtraInfo());
                    break;
                }
            }
            actionBeanWrappers.add(wapper);
        }
        return actionBeanWrappers;
    }


    /**
     * Converts SDK condition definitions into wrappers for the given condition. A value or enum
     * property is serialized to JSON and stored both as the schema property and as the wrapper's
     * detail. Any other property type leaves the type and detail empty and attaches no schema. A
     * null input list gives an empty result.
     */
    protected static List<ConditionBeanWrapper> getConditionListWrapList(List<ConditionListBean> actBeen, SceneCondition condition) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen == null) {
            return actionBeanWrappers;
        }
        for (ConditionListBean bean : actBeen) {
            ConditionActionRespBean actionRespBean = new ConditionActionRespBean();
            IProperty property = bean.getProperty();
            SchemaBean schemaBean = new SchemaBean();
            // Defaults kept for property types other than value and enum.
            String type = "";
            List<Object> rangesKey = new ArrayList<>();
            List<String> rangesValue = new ArrayList<>();
            String acDetail = "";
            if (property instanceof ValueProperty) {
                ValueProperty valueProperty = (ValueProperty) property;
                String properties = JSON.toJSONString(valueProperty);
                schemaBean.setProperty(properties);
                schemaBean.setCode(bean.getType());
                schemaBean.setName(bean.getName());
                actionRespBean.setProperty(schemaBean);
                type = "value";
                acDetail = properties;
            } else if (property instanceof EnumProperty) {
                EnumProperty enumProperty = (EnumProperty) property;
                String properties = JSON.toJSONString(enumProperty);
                schemaBean.setProperty(properties);
                schemaBean.setCode(bean.getType());
                schemaBean.setName(bean.getName());
                actionRespBean.setProperty(schemaBean);
                type = "enum";
                HashMap<Object, String> enums = enumProperty.getEnums();
                // Keys and display names are added as parallel lists at the same index, in the
                // HashMap's iteration order.
                for (Map.Entry<Object, String> entry : enums.entrySet()) {
                    rangesKey.add(entry.getKey());
                    rangesValue.add(entry.getValue());
                }
                acDetail = properties;
            }
            // The definition's type string becomes the entity sub-id, and the expression keys
            // below are matched against that same type.
            actionRespBean.setEntitySubId(bean.getType());
            actionRespBean.setEntityType(bean.getEntityType());
            actionRespBean.setEntityName(bean.getEntityName());
            ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper(actionRespBean);
            conditionBeanWrapper.setType(type);
            conditionBeanWrapper.setActDetail(acDetail);
            conditionBeanWrapper.setRangeKeys(rangesKey);
            conditionBeanWrapper.setRangeValues(rangesValue);
            // A new extra-info bean is always set. The unit defaults to the condition's stored unit,
            // else the app's current unit, or to Celsius when extra info already exists without a unit.
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            if (conditionBeanWrapper.getExtraInfo() == null) {
                // 设置默认值
                ConditionExtraInfoBean conditionInfo = condition.getExtraInfo();
                conditionExtraInfoBean.setTempUnit(conditionInfo != null && conditionInfo.getTempUnit() != null
                        ? conditionInfo.getTempUnit() : TempUnitUtils.getTempUnitName());
            } else if (conditionBeanWrapper.getExtraInfo().getTempUnit() == null) {
                // 如果有extraInfo, 却没有extraInfo.温度单位, 则赋值为摄氏度
                conditionExtraInfoBean.setTempUnit(TempUnitUtils.unitCelsius);
            }
            conditionBeanWrapper.setId(bean.getId());
            conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
            conditionBeanWrapper.setOperators(bean.getOperators());
            // Same expression matching as getConditionWrapList, but against the definition's type.
            for (Object obj : condition.getExpr()) {
                List<Object> objects = (List<Object>) obj;
                String sub = String.valueOf(objects.get(0));
                sub = sub.replace("$", "");
                // 如果schema的code 等于 key
                if (TextUtils.equals(String.valueOf(bean.getType()), sub)) {
                    conditionBeanWrapper.setEntityId(condition.getEntityId());
                    conditionBeanWrapper.setEntityName(condition.getEntityName());
                    conditionBeanWrapper.setChoosedOperator(String.valueOf(objects.get(1)));
                    conditionBeanWrapper.setChooseKey(objects.get(2));
                    // On a match, the defaulted extra info built above is replaced by the
                    // condition's own.
                    conditionBeanWrapper.setExtraInfo(condition.getExtraInfo());
                    break;
                }
            }
            actionBeanWrappers.add(conditionBeanWrapper);
        }
        return actionBeanWrappers;
    }
}
