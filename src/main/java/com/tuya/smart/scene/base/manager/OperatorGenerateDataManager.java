/*
 * Converts scene data between the device-function beans shown in the editor and the condition,
 * action and display forms the scene screens work with. The changeFunctionBean variants flatten
 * each function's data points into FunctionListBeanWrapper rows. When existing SceneTask actions
 * are given, those rows are filled from the action whose executor property keys match the
 * function's data point ids, which is what taskIsMatchFunction decides. The generate methods build
 * timer and device condition expressions, their extra info, and the countdown or percent extra
 * properties of an action. The remaining methods turn a chosen value into display text or a typed
 * dp-id map. All members are static and keep no state between calls.
 */
package com.tuya.smart.scene.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ExtraPropertyBean;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.TempUnitUtils;

/**
 * Stateless helper class; every method builds its result only from its arguments, plus the clock,
 * default time zone and locale where noted.
 */
public class OperatorGenerateDataManager {
    /**
     * Makes one wrapper per data point of every function, in list order. The id is the function's
     * index in the input list, so the points of one function share an id. Functions with null or
     * empty data points yield no rows but still use up an index: for functions [A with no points,
     * B with two points] the result is two wrappers, both with id 1.
     */
    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> functionListBeans) {
        List<FunctionListBeanWrapper> functionBeanWrappers = new ArrayList<>();
        for (int i = 0; i < functionListBeans.size(); i++) {
            FunctionListBean functionListBean = functionListBeans.get(i);
            if (functionListBean.getDataPoints() !=null && functionListBean.getDataPoints().size() > 0){
                for (FunctionDataPoint dataPoint : functionListBean.getDataPoints()){
                    FunctionListBeanWrapper beanWrapper = new FunctionListBeanWrapper();
                    beanWrapper.setId(i);
                    beanWrapper.setName(functionListBean.getFunctionName());
                    beanWrapper.setFunctionType(functionListBean.getFunctionType());
                    beanWrapper.setDpId(dataPoint.getDpId());
                    // For "bool" and "enum" points this map must be non-null, since its entries
                    // are iterated below; other types never read it.
                    HashMap<Object, String> tasks = dataPoint.getTasks();
                    List<Object> rangeKeys = new ArrayList<>();
                    List<String> rangeValues = new ArrayList<>();
                    String type = dataPoint.getType();
                    if (TextUtils.equals(type, "bool")) {
                        // Keys and values are added in the same iteration, so rangeKeys.get(n)
                        // always pairs with rangeValues.get(n); the order is whatever the HashMap
                        // iteration gives.
                        for (Map.Entry<Object, String> valueChild : tasks.entrySet()) {
                            rangeKeys.add(valueChild.getKey());
                            rangeValues.add(valueChild.getValue());
                        }

                    }else if (TextUtils.equals(type, "enum")) {
                        for (Map.Entry<Object, String> valueChild : tasks.entrySet()) {
                            rangeKeys.add(valueChild.getKey());
                            rangeValues.add(valueChild.getValue());
                        }
                    }else {
                        // For any type other than bool or enum, the range lists stay empty and the
                        // value schema set below is the only range data the wrapper carries.
                        ValueSchemaBean valueSchemaBean = dataPoint.getValueSceheamData();
                        JSON.toJSONString(valueSchemaBean);
                    }

                    beanWrapper.setType(type);
                    beanWrapper.setValueType(dataPoint.getValueType());
                    beanWrapper.setRangeKeys(rangeKeys);
                    beanWrapper.setRangeValues(rangeValues);
                    beanWrapper.setValueSchemaBean(dataPoint.getValueSceheamData());
                    beanWrapper.setDpCode(dataPoint.getDpCode());
                    beanWrapper.setEditable(dataPoint.isEditable());
                    beanWrapper.setDefaultValue(dataPoint.getDefaultValue());
                    functionBeanWrappers.add(beanWrapper);
                }
            }
        }
        return functionBeanWrappers;
    }
    /**
     * Same flattening as the single-argument overload, but also fills the choice and extra
     * property of each row from the first action in actions whose dp id set matches the row's
     * function. Rows with no matching action keep no choose key. actions must be non-null, though
     * it may be empty.
     */
    public static List<FunctionListBeanWrapper> changeFunctionBean(List<FunctionListBean> functionListBeans, List<SceneTask> actions) {
        List<FunctionListBeanWrapper> functionBeanWrappers = new ArrayList<>();
        for (int i = 0; i < functionListBeans.size(); i++) {
            FunctionListBean functionListBean = functionListBeans.get(i);
            if (functionListBean.getDataPoints() !=null && functionListBean.getDataPoints().size() > 0){
                for (FunctionDataPoint dataPoint : functionListBean.getDataPoints()){
                    FunctionListBeanWrapper beanWrapper = new FunctionListBeanWrapper();
                    beanWrapper.setId(i);
                    beanWrapper.setName(functionListBean.getFunctionName());
                    beanWrapper.setFunctionType(functionListBean.getFunctionType());
                    beanWrapper.setDpId(dataPoint.getDpId());
                    HashMap<Object, String> tasks = dataPoint.getTasks();
                    List<Object> rangeKeys = new ArrayList<>();
                    List<String> rangeValues = new ArrayList<>();
                    String type = dataPoint.getType();
                    if (TextUtils.equals(type, "bool")) {
                        for (Map.Entry<Object, String> valueChild : tasks.entrySet()) {
                            rangeKeys.add(valueChild.getKey());
                            rangeValues.add(valueChild.getValue());
                        }

                    }else if (TextUtils.equals(type, "enum")) {
                        for (Map.Entry<Object, String> valueChild : tasks.entrySet()) {
                            rangeKeys.add(valueChild.getKey());
                            rangeValues.add(valueChild.getValue());
                        }
                    }else {
                        ValueSchemaBean valueSchemaBean = dataPoint.getValueSceheamData();
                        JSON.toJSONString(valueSchemaBean);
                    }
                    beanWrapper.setType(type);
                    beanWrapper.setValueType(dataPoint.getValueType());
                    beanWrapper.setRangeKeys(rangeKeys);
                    beanWrapper.setRangeValues(rangeValues);
                    beanWrapper.setValueSchemaBean(dataPoint.getValueSceheamData());
                    beanWrapper.setDpCode(dataPoint.getDpCode());
                    beanWrapper.setEditable(dataPoint.isEditable());
                    beanWrapper.setDefaultValue(dataPoint.getDefaultValue());
                    // The match is checked per function, not per data point, so every data point
                    // of a function picks up values from the same action.
                    for (SceneTask data : actions){
                        if (!taskIsMatchFunction(data, functionListBean)){
                            continue;
                        }
                        //赋值额外属性
                        Map<String, Object> extraProperty = data.getExtraProperty();
                        if (extraProperty != null && !extraProperty.isEmpty()){
                            ExtraPropertyBean extraPropertyBean = new ExtraPropertyBean();
                            Object rgba = extraProperty.get("rgba");
                            Object functionCode = extraProperty.get("functionCode");
                            if (rgba != null){
                                extraPropertyBean.setRgba((String) rgba);
                            }
                            if (functionCode != null){
                                extraPropertyBean.setFunctionCode((String)functionCode);
                            }
                            beanWrapper.setExtraProperty(extraPropertyBean);
                        }

                        // Executor property keys are dp ids as strings, so the lookup turns the
                        // int dp id into a string first; a missing key leaves the choose key null.
                        beanWrapper.setChooseKey(data.getExecutorProperty().get(beanWrapper.getDpId() +""));
                        // Stops at the first matching action, so later actions with the same dp
                        // set are ignored for this row.
                        break;
                    }
                    functionBeanWrappers.add(beanWrapper);
                }
            }
        }
        return functionBeanWrappers;
    }

    /**
     * True only when the function's dp ids, as strings, and the task's executor property keys form
     * the same sorted list. Both lists are sorted as strings and compared through toString. For
     * ids 1 and 2 with keys {"2","1"}, both give "[1, 2]" and match; an extra key such as "3"
     * makes them differ. Because keys come from a set, a function that lists the same dp id twice
     * can never match.
     */
    public static boolean taskIsMatchFunction(SceneTask task, FunctionListBean functionListBean){
        // The function must have non-null data points; the callers here check that before calling.
        List<FunctionDataPoint> dataPoints = functionListBean.getDataPoints();
        List<String> ids = new ArrayList<>();
        List<String> taskCdpsIds = new ArrayList<>();
        for (FunctionDataPoint dataPoint : dataPoints){
            ids.add(dataPoint.getDpId() +"");
        }
        taskCdpsIds.addAll(task.getExecutorProperty().keySet());
        Collections.sort(ids);
        Collections.sort(taskCdpsIds);

        return TextUtils.equals(ids.toString(), taskCdpsIds.toString());
    }
    /**
     * Returns rows only for the functions whose dp ids match the single given task, each row
     * carrying the task's value for its dp id as the choose key. All other functions are built and
     * then dropped, so the result can be empty.
     */
    public static List<FunctionListBeanWrapper> changeFunctionBeanByTask(List<FunctionListBean> functionListBeans, SceneTask data) {
        List<FunctionListBeanWrapper> functionBeanWrappers = new ArrayList<>();
        for (int i = 0; i < functionListBeans.size(); i++) {
            FunctionListBean functionListBean = functionListBeans.get(i);
            if (functionListBean.getDataPoints() !=null && functionListBean.getDataPoints().size() > 0){
                for (FunctionDataPoint dataPoint : functionListBean.getDataPoints()){
                    FunctionListBeanWrapper beanWrapper = new FunctionListBeanWrapper();
                    beanWrapper.setId(i);
                    beanWrapper.setName(functionListBean.getFunctionName());
                    beanWrapper.setFunctionType(functionListBean.getFunctionType());
                    beanWrapper.setDpId(dataPoint.getDpId());
                    HashMap<Object, String> tasks = dataPoint.getTasks();
                    List<Object> rangeKeys = new ArrayList<>();
                    List<String> rangeValues = new ArrayList<>();
                    String type = dataPoint.getType();
                    if (TextUtils.equals(type, "bool")) {
                        for (Map.Entry<Object, String> valueChild : tasks.entrySet()) {
                            rangeKeys.add(valueChild.getKey());
                            rangeValues.add(valueChild.getValue());
                        }

                    }else if (TextUtils.equals(type, "enum")) {
                        for (Map.Entry<Object, String> valueChild : tasks.entrySet()) {
                            rangeKeys.add(valueChild.getKey());
                            rangeValues.add(valueChild.getValue());
                        }
                    }else {
                        ValueSchemaBean valueSchemaBean = dataPoint.getValueSceheamData();
                        JSON.toJSONString(valueSchemaBean);
                    }
                    beanWrapper.setType(type);
                    beanWrapper.setValueType(dataPoint.getValueType());
                    beanWrapper.setRangeKeys(rangeKeys);
                    beanWrapper.setRangeValues(rangeValues);
                    beanWrapper.setValueSchemaBean(dataPoint.getValueSceheamData());
                    beanWrapper.setDpCode(dataPoint.getDpCode());
                    beanWrapper.setEditable(dataPoint.isEditable());
                    beanWrapper.setDefaultValue(dataPoint.getDefaultValue());
                    if (taskIsMatchFunction(data, functionListBean)){
                        beanWrapper.setChooseKey(data.getExecutorProperty().get(beanWrapper.getDpId() +""));
                        functionBeanWrappers.add(beanWrapper);
                    }

                }
            }
        }
        return functionBeanWrappers;
    }


    /**
     * Returns a one-element list holding a map with loops, time, timeZoneId and date. time must be
     * "HH:mm", and the date and time use the device's default time zone. A loops string of
     * "0000000" is the run-once case handled below.
     */
    public static List<Object> generateTimerConditionExpr(String mMode, String time) {
        List<Object> exprs = new ArrayList<>();

        Map map = new HashMap<>();
        map.put("loops", mMode);
        map.put("time", time);
        map.put("timeZoneId", TimeZone.getDefault().getID());
        // Today's date as yyyyMMdd; repeating timers use it as the date as it is.
        String currentTime = CommonUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");

        if (TextUtils.equals(mMode, "0000000")) {//只执行一次，需要添加日期，如果此时的时间不晚于当前时间，日期+1
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
            try {
                // Joins today's date with the chosen time. Example: at 20:00 a time of "08:30"
                // parses to today 08:30, which is not after now, so 24 hours are added and
                // tomorrow's date is stored. A time of "21:00" stays today, because l_timer keeps
                // the current millis and formats to today.
                Date startTime = simpleDateFormat.parse(currentTime +" " + time);
                long l_timer = System.currentTimeMillis();
                if (startTime.getTime() <= System.currentTimeMillis()){
                    l_timer = startTime.getTime() + 24 * 60 * 60 * 1000L;
                }
                map.put("date", new SimpleDateFormat("yyyyMMdd").format(l_timer));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            map.put("date",currentTime);
        }
        exprs.add(map);

        return exprs;
    }

    /**
     * Fills a ConditionExtraInfoBean. The temperature unit defaults to the app-wide unit and is
     * replaced by the condition's own unit when that is non-empty; the city name is copied when
     * present. For "value" conditions, the percent flags add a map of dp id to a percent string
     * computed from choose within the schema's min and max. Both percent flags may be set at once
     * and each fills its own map. deviceBean's type must be non-null.
     */
    public static ConditionExtraInfoBean generateExtraInfoBean(ConditionBeanWrapper deviceBean, Boolean isPercent, Boolean isPercent1, Object choose, String prefix) {
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();

        extraInfoBean.setTempUnit(TempUnitUtils.getTempUnitName());
        ConditionExtraInfoBean extraInfo = deviceBean.getExtraInfo();
        if (extraInfo != null){
            if (!TextUtils.isEmpty(extraInfo.getTempUnit())){
                extraInfoBean.setTempUnit(extraInfo.getTempUnit());
            }
            if (!TextUtils.isEmpty(extraInfo.getCityName())) {
                extraInfoBean.setCityName(extraInfo.getCityName());
            }
        }
        // Only for entity type 7 is choose stored, as a string, as the delay time.
        if (deviceBean.getEntityType() == 7){
            extraInfoBean.setDelayTime(String.valueOf(choose));
        }
        if (deviceBean.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = deviceBean.getValueSceheamData();
            if (isPercent != null && isPercent) {
                Map<String, String> percentMap = new HashMap<>();
                percentMap.put(deviceBean.getDpId() + "",
                        PercentUtils.getPercent((Integer) choose, valueSchemaBean.min, valueSchemaBean.max));
                extraInfoBean.setPercent(percentMap);
            }
            if (isPercent1 != null && isPercent1) {
                Map<String, String> percentMap = new HashMap<>();
                percentMap.put(deviceBean.getDpId() + "",
                        PercentUtils.getPercentFromOne((Integer) choose, valueSchemaBean.min, valueSchemaBean.max));
                extraInfoBean.setPercent1(percentMap);
            }
        }
        return extraInfoBean;
    }
    /**
     * Builds a condition expression as a list holding one inner list: entity key (productId +
     * prefix), operator, typed value. Example: productId "dp", prefix "3", type "value", operator
     * "==", choose "25" gives [["dp3", "==", 25]]. For "raw" the inner list holds only the key. A
     * null or empty type still gets the operator plus the value as a string.
     */
    public static List<Object> generateDeviceConditionExpr(ConditionBeanWrapper deviceBean, Object choose, String productId, String prefix) {
        List<Object> exprs = new ArrayList<>();
        List temp = new ArrayList();
        String type = deviceBean.getType();

        // param 1
        temp.add(productId + prefix);
        // param 2
        if (!TextUtils.equals(type, "raw")) {
            temp.add(deviceBean.getChoosedOperator());
        }
        // param 3
        if (TextUtils.isEmpty(type)) {
            temp.add(String.valueOf(choose));
        } else {
            switch (type) {
                case "bool":
                    // Any text other than "true", ignoring case, becomes false.
                    temp.add(Boolean.valueOf(String.valueOf(choose)));
                    break;
                case "value":
                    // A non-integer choice such as "2.5" throws NumberFormatException here.
                    temp.add(Integer.valueOf(String.valueOf(choose)));
                    break;
                case "raw":
                    break;
                default:
                    temp.add(String.valueOf(choose));
                    break;
            }
        }
        exprs.add(temp);

        return exprs;
    }
    /**
     * Writes into and returns the given non-null extraProperty map, merging with whatever is
     * already stored. Only one branch runs, in this order: countdown, countdown1, then, for
     * "value" types only, percent and percent1. Each bucket is a map from dp id string to value,
     * so several data points of one action can share the same bucket.
     */
    public static Map<String, Object>  generateDeviceInputTypeExtraProperty(ActionBeanWrapper deviceBean, Boolean isPercent, Boolean isPercent1, Boolean isCountDown, Boolean isCountDown1, Map<String, Object> extraProperty) {
        if (isCountDown != null && isCountDown){
            // An existing bucket is reused so earlier dp entries survive; it must be a Map of
            // String to String, otherwise the cast throws.
            Object existPercent =  extraProperty.get("countdown");
            Map<String, String> timeMap = null;
            if (existPercent == null){
                timeMap = new HashMap<>();
            }else {
                timeMap = (Map<String, String>) existPercent;
            }
            // Countdown buckets keep the raw chosen value, which the display methods treat as
            // seconds.
            timeMap.put(String.valueOf(deviceBean.getDpId()), deviceBean.getChooseRangeValue());
            extraProperty.put("countdown", timeMap);
        }else if (isCountDown1 != null && isCountDown1){
            Object existPercent =  extraProperty.get("countdown1");
            Map<String, String> timeMap = null;
            if (existPercent == null){
                timeMap = new HashMap<>();
            }else {
                timeMap = (Map<String, String>) existPercent;
            }
            timeMap.put(String.valueOf(deviceBean.getDpId()), deviceBean.getChooseRangeValue());
            extraProperty.put("countdown1", timeMap);
        } else {
            if (deviceBean.getType().equals("value")){
                ValueSchemaBean valueSchemaBean = deviceBean.getValueSceheamData();
                if (isPercent !=null && isPercent){
                    Object existPercent =  extraProperty.get("percent");
                    Map<String, String> percentMap = null;
                    if (existPercent == null){
                        percentMap = new HashMap<>();
                    }else {
                        percentMap = (Map<String, String>) existPercent;
                    }
                    // The chosen value must parse as an int; the stored text is the percent of it
                    // within the schema's min and max.
                    percentMap.put(String.valueOf(deviceBean.getDpId()),
                            PercentUtils.getPercent(Integer.parseInt(deviceBean.getChooseRangeValue()),valueSchemaBean.min, valueSchemaBean.max));
                    extraProperty.put("percent", percentMap);
                }else if (isPercent1 !=null && isPercent1){
                    Object existPercent =  extraProperty.get("percent1");
                    Map<String, String> percentMap = null;
                    if (existPercent == null){
                        percentMap = new HashMap<>();
                    }else {
                        percentMap = (Map<String, String>) existPercent;
                    }
                    percentMap.put(String.valueOf(deviceBean.getDpId()),
                            PercentUtils.getPercentFromOne(Integer.parseInt(deviceBean.getChooseRangeValue()),valueSchemaBean.min, valueSchemaBean.max));
                    extraProperty.put("percent1", percentMap);
                }
            }
        }
        return extraProperty;
    }

    /**
     * Returns a single-entry map from dp id string to [name, value text]. Countdowns become
     * readable time text from seconds. Value points become a percent string when a percent flag is
     * set; otherwise they are divided by 10^scale and given the unit. Other types get the raw
     * value plus the unit.
     */
    public static Map<String, List<String>> deviceActionMap(Context mContext, ActionBeanWrapper deviceBean, Boolean isPercent, Boolean isPercent1, Boolean isCountDown, Boolean isCountDown1) {
        Map<String, List<String>> actionMap = new HashMap<>();
        List<String> subAction = new ArrayList<>();
        subAction.add(deviceBean.getName());

        if (isCountDown != null && isCountDown || isCountDown1 != null && isCountDown1) {//倒计时功能点
            String time = TimeTransferUtils.secondToShowText(mContext, Integer.parseInt(deviceBean.getChooseRangeValue()));
            subAction.add(time);
        } else if (deviceBean.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = deviceBean.getValueSceheamData();
            if (isPercent != null && isPercent) {
                subAction.add(PercentUtils.getPercent(Integer.parseInt(deviceBean.getChooseRangeValue()),valueSchemaBean.min, valueSchemaBean.max));
            } else if (isPercent1 != null && isPercent1){
                subAction.add(PercentUtils.getPercentFromOne(Integer.parseInt(deviceBean.getChooseRangeValue()),valueSchemaBean.min, valueSchemaBean.max));
            } else {
                int originScale = deviceBean.getValueSceheamData().getScale();
                // Example: scale 2 and a raw value "2550" give 10^2 = 100 and "25.50" plus the
                // unit. Scale 0 gives 1 and the raw text is used unchanged.
                double scale = Math.pow(10.0D, (double) originScale);
                if (scale == 1D) {
                     subAction.add(deviceBean.getChooseRangeValue() + deviceBean.getValueUnit());
                }else {
                    // String.format uses the default locale, so the decimal separator follows the
                    // device locale.
                    subAction.add(String.format("%." + originScale + "f", Integer.parseInt(deviceBean.getChooseRangeValue()) / scale) + deviceBean.getValueUnit());
                }
            }
        }else {
            subAction.add(deviceBean.getChooseRangeValue() + deviceBean.getValueUnit());
        }

        actionMap.put("" + deviceBean.getDpId(), subAction);
        return actionMap;
    }

    /**
     * Builds one display segment for an action. Countdown and percent segments are "name:value";
     * plain value and other types are the raw chosen value plus the unit, with no name and no
     * scale applied, unlike deviceActionMap. Only isCountDown is checked here; there is no
     * countdown1 flag.
     */
    public static String deviceShowValue(Context mContext, ActionBeanWrapper deviceBean, Boolean isPercent, Boolean isPercent1, Boolean isCountDown) {
        StringBuilder showValue = new StringBuilder();
        String seperator = " / ";

        if (isCountDown != null && isCountDown) {//倒计时功能点
            String time = TimeTransferUtils.secondToShowText(mContext, Integer.parseInt(deviceBean.getChooseRangeValue()));
            showValue.append(deviceBean.getName()).append(":").append(time).append(seperator);
        } else if (deviceBean.getType().equals("value")) {
            ValueSchemaBean valueSchemaBean = deviceBean.getValueSceheamData();
            if (isPercent != null && isPercent) {
                showValue.append(deviceBean.getName()).append(":").append(PercentUtils.getPercent(Integer.parseInt(deviceBean.getChooseRangeValue()), valueSchemaBean.min, valueSchemaBean.max)).append(seperator);
            } else if (isPercent1 != null && isPercent1){
                showValue.append(deviceBean.getName()).append(":").append(PercentUtils.getPercentFromOne(Integer.parseInt(deviceBean.getChooseRangeValue()), valueSchemaBean.min, valueSchemaBean.max)).append(seperator);
            } else {
                showValue.append(deviceBean.getChooseRangeValue()).append(deviceBean.getValueUnit()).append(seperator);
            }
        }else {//其他功能点
            showValue.append(deviceBean.getChooseRangeValue()).append(deviceBean.getValueUnit()).append(seperator);
        }
        // Exactly one segment is appended, each ending with the separator, so cutting
        // seperator.length() characters returns that segment without " / ".
        return showValue.substring(0, showValue.length() - seperator.length());
    }

    /**
     * Returns a single-entry map from dp id string to the choice typed by the data point type,
     * with the same conversions as generateDeviceConditionExpr. The difference is that "raw" here
     * falls to the default branch and is stored as a string.
     */
    public static Map deviceMap(ActionBeanWrapper deviceBean, Object choose) {
        HashMap hashMap = new HashMap();
        String type = deviceBean.getType();

        if (TextUtils.isEmpty(type)) {
            hashMap.put(String.valueOf(deviceBean.getDpId()), String.valueOf(choose));
        } else {
            switch (type) {
                case "bool":
                    hashMap.put(String.valueOf(deviceBean.getDpId()), Boolean.valueOf(String.valueOf(choose)));
                    break;
                case "value":
                    hashMap.put(String.valueOf(deviceBean.getDpId()), Integer.valueOf(String.valueOf(choose)));
                    break;
                default:
                    hashMap.put(String.valueOf(deviceBean.getDpId()), String.valueOf(choose));
                    break;
            }
        }
        return hashMap;
    }


    /**
     * 拼装出选择项的值
     * 例如步长 == 1 时候，温度值是 > 36
     */
    public static String getChooseValue(ConditionBeanWrapper item, Boolean needPercent, Boolean needPercent1) {
        // Delegates with isCountdown false, so no countdown formatting is applied.
        return getChooseValue(item, needPercent, needPercent1, false);
    }

    /**
     * 拼装出选择项的值
     * 例如步长 == 1 时候，温度值是 > 36
     */
    public static String getChooseValue(ConditionBeanWrapper item, Boolean needPercent, Boolean needPercent1, Boolean isCountdown) {
        // For "value" types, the text starts with the operator symbol from SceneUtil when an
        // operator is set. Percent and countdown choices return early without the unit. Otherwise
        // the value is scaled and the unit appended, for example scale 1 and "365" give "36.5"
        // plus the unit. isCountdown is unboxed, so it must not be null when neither percent flag
        // is set.
        StringBuilder builder = new StringBuilder();
        String choosValue = item.getChooseRangeValue();
        if (item.getType().equals("value")) {
            String chooseOperator = item.getChoosedOperator();
            if (!TextUtils.isEmpty(chooseOperator)) {
                builder.append(SceneUtil.getChoosedOperator(chooseOperator));
            }
            ValueSchemaBean valueSchemaBean = item.getValueSceheamData();
            if (needPercent != null && needPercent) {
                if (!TextUtils.isEmpty(choosValue)) {
                    builder.append(PercentUtils.getPercent(Integer.parseInt(choosValue), valueSchemaBean.min, valueSchemaBean.max));
                    return builder.toString();
                }
            } else if (needPercent1 != null && needPercent1) {
                if (!TextUtils.isEmpty(choosValue)) {
                    builder.append(PercentUtils.getPercentFromOne(Integer.parseInt(choosValue), valueSchemaBean.min, valueSchemaBean.max));
                    return builder.toString();
                }
            } else {
                // Reached only when neither percent flag is set. An empty choice skips every early
                // return and falls through to the shared formatting below.
                if (isCountdown) {
                    if (!TextUtils.isEmpty(choosValue)) {
                        builder.append(TimeTransferUtils.secondToShowText(MicroContext.getApplication(), Integer.valueOf(choosValue)));
                        return builder.toString();
                    }
                }
            }

        }

        if (!TextUtils.isEmpty(choosValue)) {
            if(item.getType().equals("value")){

                // Same scaling as deviceActionMap: the integer value is divided by 10^scale and
                // printed with scale decimals.
                int originScale = item.getValueSceheamData().getScale();
                double scale = Math.pow(10.0D, (double) originScale);
                if (scale == 1D) {
                    builder.append(choosValue);
                }else {
                    builder.append(String.format("%." + originScale + "f", Integer.parseInt(choosValue) / scale));
                }
            }else {
                builder.append(choosValue);
            }
        }

        // The unit is added whenever anything was written, so an operator with an empty value
        // still yields the operator followed by the unit, while a fully empty result stays "".
        if (!TextUtils.isEmpty(builder)) {
            builder.append(item.getValueUnit());
        }
        return builder.toString();
    }
}
