/*
 * Sends a device's alarm timer requests to the backend: add, update, remove, change status and
 * list by bizId. Each method builds an ApiParams with an API name and version, marks it as needing
 * a session, and adds post fields. It then hands the params to the inherited asyncRequest or
 * asyncArrayList, which report through the given listener. Add and update send the same fields,
 * including a time zone resolved for the device and an instruct JSON string built from the device
 * id and the bean's value.
 */
package com.tuya.smart.panel.alarm.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class OldAlarmBussiness extends Business {

    private static final String TUYA_GW_ALARM_TIMER_ADD = "tuya.m.timer.add";
    private static final String TUYA_GW_ALARM_TIMER_UPDATE = "tuya.m.timer.update";
    private static final String TUYA_GW_ALARM_TIMER_STATUS = "s.m.linkage.timer.status";
    private static final String TUYA_GW_ALARM_TIMER_REMOVE = "s.m.linkage.timer.remove";
    private static final String TUYA_GW_ALARM_TIMER_GET_LIST = "s.m.linkage.timer.get.v2";

    /**
     * devId must be present in the SDK's local device cache, because its DeviceBean is read
     * directly for the time zone. The listener receives the Integer the server returns.
     */
    public void addAlarmTimer(String bizId, String devId, AlarmTimerBean alarmTimerBean, ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_ADD, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("actionType", "device");
        apiParams.putPostData("bizType", 0);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("id", alarmTimerBean.getId());
        apiParams.putPostData("isAppPush", alarmTimerBean.isIsAppPush());
        apiParams.putPostData("aliasName", alarmTimerBean.getAliasName());
        apiParams.putPostData("options", "");
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        String timezoneId = dev.getTimezoneId();
        // When the device has no time zone id, this falls back to the phone's, then converts the
        // id with getTimezoneGCMById before sending.
        if (TextUtils.isEmpty(timezoneId)) {
            timezoneId = TyCommonUtil.getTimeZoneId();
        }
        apiParams.putPostData("timeZone", TyCommonUtil.getTimezoneGCMById(timezoneId));
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        // getValue is inserted raw as the dps value, so it must already be valid JSON. For
        // example, devId "d1" and value {"1":true} give {"devId": "d1","dps":{"1":true}}.
        apiParams.putPostData("instruct", "{\"devId\": \"" + devId + "\",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Integer.class, listener);

    }

    public void updateAlarmTimer(String bizId, String devId, AlarmTimerBean alarmTimerBean, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_UPDATE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("actionType", "device");
        apiParams.putPostData("bizType", 0);
        apiParams.putPostData("id", alarmTimerBean.getId());
        // As in addAlarmTimer, this sends the device's time zone, or the phone's when the device has none.
        String timezoneId = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getTimezoneId();
        if (TextUtils.isEmpty(timezoneId)) {
            timezoneId = TyCommonUtil.getTimeZoneId();
        }
        apiParams.putPostData("timeZone", TyCommonUtil.getTimezoneGCMById(timezoneId));
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        apiParams.putPostData("isAppPush", alarmTimerBean.isIsAppPush());
        apiParams.putPostData("aliasName", alarmTimerBean.getAliasName());
        apiParams.putPostData("options", "");
        apiParams.putPostData("instruct", "{\"devId\": \"" + devId + "\",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Boolean.class, listener);

    }

    /**
     * Removes by timer id alone, with no bizId or devId.
     */
    public void removeAlarmTimer(long timerId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", timerId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * status is sent as given, with no range check here.
     */
    public void updateAlarmTimerStatus(long timerId, int status, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", timerId);
        apiParams.putPostData("status", status);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getAlarmTimerList(String bizId, ResultListener<ArrayList<AlarmTimerBean>> listResultListener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_GET_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("type", "device");
        // Requests only device-type timers for bizId and parses the response as a list of
        // AlarmTimerBean for the listener.
        asyncArrayList(apiParams, AlarmTimerBean.class, listResultListener);
    }
}
