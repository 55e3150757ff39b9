/*
 * Creates and edits timers under one task name, choosing a group or a device target from the
 * wrapper bean, and posts each outcome to the SafeHandler. addTimer parses the bean's JSON value
 * into a map of dp values and calls addTimerWithTask. editTimer packs the dp values and time into
 * a one-element DpTimerBean list sent as JSON. Success codes differ by target (12 or 16 for add,
 * 14 or 17 for edit), while the error codes are shared (13 for add, 15 for edit). The task name is
 * the only state kept between calls.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.bean.DpTimerBean;

import java.util.ArrayList;
import java.util.Map;

public class NewDpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {
    private static final String TAG = "NewDpAlarmSettingModel";
    /**
     * Task name passed first to every add and update call, taken from the code constructor
     * argument.
     */
    private String mTaskName;

    public NewDpAlarmSettingModel(Context context, SafeHandler mHandler, String code) {
        super(context, mHandler);
        this.mTaskName = code;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // A wrapper without a timer bean returns silently, so the handler receives no message at
        // all.
        if (alarmTimerBean == null) {
            return;
        }
        // The bean's value must be JSON object text; for example, {"1":true} becomes a map from dp
        // id "1" to true.
        Map<String, Object> dps = JSON.parseObject(alarmTimerBean.getValue(), Map.class);
        // A nonzero group id takes the group path, with the id passed as a decimal string in the
        // device-id position.
        if (alarmTimerWrapperBean.getGroupId() != 0) {
            String groupId = String.valueOf(alarmTimerWrapperBean.getGroupId());
            addGroupTimer(groupId, alarmTimerBean, dps, alarmTimerWrapperBean);

        } else {
            String devId = alarmTimerWrapperBean.getDevId();
            // The device path passes the app-push flag and alias name, which the group overload
            // below does not take.
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, devId,
                    alarmTimerBean.getLoops(), dps, alarmTimerBean.getTime(),
                    alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(),
                    new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message message = new Message();
                            message.what = 12;
                            // The wrapper's bean, the same object read above, is handed back so
                            // the handler can show the new timer.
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

    /**
     * Uses the shorter addTimerWithTask overload without push flag or alias. Success is reported
     * as 16, separate from the device path's 12, while failure shares code 13.
     */
    private void addGroupTimer(final String devId, final AlarmTimerBean alarmTimerBean, Map<String, Object> dps,
                               final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, devId, alarmTimerBean.getLoops(), dps, alarmTimerBean.getTime(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                Message message = new Message();
                message.what = 16;
                message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String code, String error) {
                Result result = new Result();
                result.errorCode = code;
                result.error = error;
                Message message = new Message();
                message.what = 13;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // The update call takes a list of instructions; here it always holds exactly one, built
        // from the bean's dp values and time.
        ArrayList<DpTimerBean> instruct = new ArrayList<>();
        DpTimerBean instructDto = new DpTimerBean();
        // Throws if the bean is null, since nothing checks it on this path, unlike in addTimer.
        instructDto.setDps(JSONObject.parseObject(alarmTimerBean.getValue()));
        instructDto.setTime(alarmTimerBean.getTime());
        instruct.add(instructDto);
        // The resolved type serves only as an existence check. When the group or device is absent
        // from local data, editing stops with no message sent.
        TimerTypeEnum timerTypeEnum = getTimerTypeEnum(alarmTimerWrapperBean);
        if (timerTypeEnum == null) {
            return;
        }
        if (alarmTimerWrapperBean.getGroupId() != 0) {
            String groupId = String.valueOf(alarmTimerWrapperBean.getGroupId());
            editGroupTimer(groupId, alarmTimerBean, instruct, alarmTimerWrapperBean);

        } else {
            String devId = alarmTimerWrapperBean.getDevId();
            // Unlike addTimerWithTask, loops comes before the device id here. The bean's groupId
            // field holds the id of the timer being replaced.
            TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(), devId,
                    alarmTimerBean.getGroupId(), JSON.toJSONString(instruct), alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(),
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
        }

    }

    /**
     * Sends the same update as the device path, but success is reported as 17 so the handler can
     * tell group edits apart; failure still uses 15.
     */
    private void editGroupTimer(final String devId, final AlarmTimerBean alarmTimerBean, ArrayList<DpTimerBean> dps,
                                final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(), devId,
                alarmTimerBean.getGroupId(), JSON.toJSONString(dps), alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                Message message = new Message();
                message.what = 17;
                message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String code, String error) {
                Result result = new Result();
                result.errorCode = code;
                result.error = error;
                Message message = new Message();
                message.what = 15;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Classifies the wrapper's target from local SDK data, returning null when the group or device
     * is not found. A group counts as mesh whenever its mesh id is non-empty, and a device counts
     * as mesh when isBleMesh is true.
     */
    private TimerTypeEnum getTimerTypeEnum (AlarmTimerWrapperBean alarmTimerWrapperBean) {
        TimerTypeEnum typeEnum = null;
        long groupId = alarmTimerWrapperBean.getGroupId();
        String mDevId = alarmTimerWrapperBean.getDevId();
        // A group id of 0 selects the device lookup by the wrapper's device id.
        if (groupId != 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null) {
                L.e(TAG, groupId + " is not exit");
            } else {
                if (!TextUtils.isEmpty(groupBean.getMeshId()) && !TextUtils.isEmpty(groupBean.getMeshId())) {
                    typeEnum = TimerTypeEnum.MESH_GROUP;
                } else {
                    typeEnum = TimerTypeEnum.DEVICE_GROUP;
                }
            }
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                L.e(TAG, mDevId + " is not exit");
            } else {
                if (deviceBean.isBleMesh()) {
                    typeEnum = TimerTypeEnum.MESH;
                } else {
                    typeEnum = TimerTypeEnum.DEVICE;
                }
            }
        }

        return typeEnum;
    }

}
