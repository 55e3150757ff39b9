/*
 * Adds and edits task timers through the SDK timer manager, and chooses the form of the call by
 * whether the target id names a group or a device. The timer's value string is JSON of data
 * points: add sends it as a map, and edit wraps it with the time into a one-element JSON array.
 * Device calls also pass the app-push flag and alias name, which group calls leave out. Results go
 * to the SafeHandler. Add success is 12 for a device and 16 for a group, and edit success is 14
 * and 17. Add failures use 13 and edit failures use 15, each carrying a Result with the SDK's code
 * and message.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.bean.DpTimerBean;

import java.util.ArrayList;
import java.util.Map;

public class DpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    /**
     * Task name chosen by the caller and used for every add and update.
     */
    private String mTaskName;

    public DpAlarmSettingModel(Context context, SafeHandler mHandler, String taskName) {
        super(context, mHandler);
        this.mTaskName = taskName;
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        final AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // Parsed before the branch, so both paths send the same map. The value must be a JSON
        // object; for example, {"1":true} gives a map from key "1" to true.
        Map dps = JSON.parseObject(alarmTimerBean.getValue(), Map.class);

        // isDevice is true for any id that is not numeric or does not resolve to a cached group,
        // so only a known group id takes the else branch.
        if (isDevice(alarmTimerWrapperBean.getDevId())) {
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, alarmTimerWrapperBean.getDevId(),
                    alarmTimerBean.getLoops(), dps, alarmTimerBean.getTime(),
                    alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(), new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message message = new Message();
                            message.what = 12;
                            message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            Result result = new Result();
                            result.errorCode = errorCode;
                            result.error = errorMessage;

                            Message message = new Message();
                            message.what = 13;
                            message.obj = result;

                            mHandler.sendMessage(message);
                        }
                    });
        } else {
            // A group add sends no push flag or alias, and its success code, 16, differs from the
            // device path's 12.
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, alarmTimerWrapperBean.getDevId(),
                    alarmTimerBean.getLoops(), dps, alarmTimerBean.getTime(), new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message message = new Message();
                            message.what = 16;
                            message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            Result result = new Result();
                            result.errorCode = errorCode;
                            result.error = errorMessage;

                            Message message = new Message();
                            message.what = 13;
                            message.obj = result;

                            mHandler.sendMessage(message);
                        }
                    });
        }


    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        final AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();

        // The update call takes the instruction as a JSON string, so the parsed dps and the time
        // go into a DpTimerBean inside a list that is then serialized. A single timer therefore
        // becomes a one-element array.
        ArrayList<DpTimerBean> instruct = new ArrayList<>();
        DpTimerBean dpTimerBean = new DpTimerBean();
        dpTimerBean.setDps(JSONObject.parseObject(alarmTimerBean.getValue()));
        dpTimerBean.setTime(alarmTimerBean.getTime());
        instruct.add(dpTimerBean);

        // The same group-or-device split as addTimer. In both branches, groupId names the existing
        // timer to replace.
        if (isDevice(alarmTimerWrapperBean.getDevId())) {
            TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(),
                    alarmTimerWrapperBean.getDevId(), alarmTimerBean.getGroupId(),
                    JSON.toJSONString(instruct),
                    alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(),
                    new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message message = new Message();
                            message.what = 14;
                            message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            Result result = new Result();
                            result.errorCode = errorCode;
                            result.error = errorMessage;

                            Message message = new Message();
                            message.what = 15;
                            message.obj = result;

                            mHandler.sendMessage(message);
                        }
                    });
        } else {
            // A group edit succeeds with what 17 instead of 14, but both branches fail with 15.
            TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(),
                    alarmTimerWrapperBean.getDevId(), alarmTimerBean.getGroupId(),
                    JSON.toJSONString(instruct),
                    new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message message = new Message();
                            message.what = 17;
                            message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            Result result = new Result();
                            result.errorCode = errorCode;
                            result.error = errorMessage;

                            Message message = new Message();
                            message.what = 15;
                            message.obj = result;

                            mHandler.sendMessage(message);
                        }
                    });
        }


    }

    /**
     * The model holds no business object, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }

    // An id that resolves to a known group is not a device
    private boolean isDevice(String id) {
        GroupBean groupBean;
        try {
            // Long.valueOf throws NumberFormatException for a null or non-numeric id such as
            // "abc"; the exception is logged and the method falls through to true. An id such as
            // "123" returns false only if the data cache holds a group with that id.
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(id));
            if (groupBean != null) {
                return false;
            }
        } catch (NumberFormatException e) {
            L.e("DpAlarmSetting", "String to Long failed");
        }
        return true;
    }
}
