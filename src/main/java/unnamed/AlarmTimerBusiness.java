/*
 * Builds session-bound requests that list, add and update timers for one device group, each
 * sending the group id as bizId with type device_group. Add and update send the same body:
 * timezone, time, loops, status and an instruct string. Update also sends the timer id. Responses
 * are parsed asynchronously into the listener's type: a list of AlarmTimerBean, an Integer or a
 * Boolean.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;

public class AlarmTimerBusiness extends Business {

    public void getAlarmTimers(long groupId, ResultListener<ArrayList<AlarmTimerBean>> listResultListener) {
        ApiParams apiParams = new ApiParams("s.m.linkage.timer.get.v2", "1.0");
        apiParams.setSessionRequire(true);

        apiParams.putPostData("bizId", groupId);
        apiParams.putPostData("type", "device_group");


        // The response is parsed as a JSON array of AlarmTimerBean entries rather than as a single
        // object.
        asyncArrayList(apiParams, AlarmTimerBean.class, listResultListener);
    }

    public void addAlarmTimer(long groupId, AlarmTimerBean alarmTimerBean, ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams("s.m.linkage.timer.add.v2", "1.0");
        apiParams.setSessionRequire(true);

        apiParams.putPostData("bizId", groupId);
        apiParams.putPostData("type", "device_group");
        // The user's stored timezone id is preferred. When it is null or empty, the value from
        // TyCommonUtil.getTimeZone() is sent instead.
        String tzId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        if (TextUtils.isEmpty(tzId)) {
            apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        } else {
            apiParams.putPostData("timeZone", TyCommonUtil.getTimezoneGCMById(tzId));
        }

        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        // instruct is built by string concatenation, so getValue() must already be JSON text. For
        // example, groupId 12 and value {"1":true} give {"groupId": 12,"dps":{"1":true}}.
        apiParams.putPostData("instruct", "{\"groupId\": " + groupId + ",\"dps\":" + alarmTimerBean.getValue() + "}");

        asyncRequest(apiParams, Integer.class, listener);
    }

    public void updateAlarmTimer(long groupId, AlarmTimerBean alarmTimerBean, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("s.m.linkage.timer.update.v2", "1.0");
        apiParams.setSessionRequire(true);

        apiParams.putPostData("bizId", groupId);
        apiParams.putPostData("type", "device_group");
        // This id selects which existing timer is replaced; the remaining fields match those sent
        // by addAlarmTimer.
        apiParams.putPostData("id", alarmTimerBean.getId());
        String tzId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        if (TextUtils.isEmpty(tzId)) {
            apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        } else {
            apiParams.putPostData("timeZone", TyCommonUtil.getTimezoneGCMById(tzId));
        }
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        apiParams.putPostData("instruct", "{\"groupId\": " + groupId + ",\"dps\":" + alarmTimerBean.getValue() + "}");

        asyncRequest(apiParams, Boolean.class, listener);
    }
}
