/*
 * Wraps the home SDK's timer manager for one timer task, named by the code argument, on one device
 * or group, and reports every outcome to the caller's SafeHandler as an Android Message. The
 * constructor resolves the target once. For a nonzero group id that exists locally, it replaces
 * mDevId with that id as a string, so later calls address the group. refreshData lists the task's
 * timers as AlarmTimerBean objects. deleteTimer and modifyTimer act on one timer identified by the
 * bean's groupId field, which refreshData fills with the timer id. All results arrive
 * asynchronously through SDK callbacks.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageUtils;

public class NewDpAlarmModle extends BaseModel implements IAlarmModel {

    private static final String TAG = "NewDpAlarmModle";
    /**
     * Task name passed as the first argument of every timer-manager call.
     */
    private String mTaskName;
    /**
     * Device id, or the group id as a string once the constructor finds the group; if the group is
     * missing it keeps the passed value.
     */
    private String mDevId;
    private long mGroupId;

    /**
     * Stays null when neither the group nor the device is found in local SDK data.
     */
    private TimerTypeEnum mTimerTypeEnum;

    public NewDpAlarmModle(Context context, SafeHandler mHandler, String code, String devId, long groupId) {
        super(context, mHandler);
        this.mTaskName = code;
        this.mDevId = devId;
        this.mGroupId = groupId;

        // A group id of 0 means the target is a single device.
        if (groupId != 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            if (groupBean == null) {
                L.e(TAG, groupId + " is not exit");
            } else {
                // Both conditions are needed: a group with a non-empty mesh id but type 2 becomes
                // DEVICE_GROUP.
                if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                    mTimerTypeEnum = TimerTypeEnum.MESH_GROUP;
                } else {
                    mTimerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
                }
                // Group id 42 becomes "42", which the timer calls then use in place of a device
                // id.
                mDevId = String.valueOf(mGroupId);
            }
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                L.e(TAG, mDevId + " is not exit");
            } else {
                if (deviceBean.isBleMesh()) {
                    mTimerTypeEnum = TimerTypeEnum.MESH;
                } else {
                    mTimerTypeEnum = TimerTypeEnum.DEVICE;
                }
            }
        }
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void refreshData(String devId) {

        // The devId argument is not read; the request always uses mDevId as resolved in the
        // constructor.
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(mTaskName, mDevId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                List<Timer> timers = timerTask.getTimerList();
                // A null or empty timer list still sends code 99 with an empty list, so the
                // handler can clear what it shows.
                if (timers != null && !timers.isEmpty()) {
                    for (int i = 0; i < timers.size(); i++) {
                        Timer timerBean = timers.get(i);
                        AlarmTimerBean tempBean = new AlarmTimerBean();
                        tempBean.setLoops(timerBean.getLoops());
                        tempBean.setValue(timerBean.getValue());
                        tempBean.setTime(timerBean.getTime());
                        tempBean.setStatus(timerBean.getStatus());
                        // The timer id is stored in the groupId field; deleteTimer and modifyTimer
                        // read it back from there to name the timer.
                        tempBean.setGroupId(timerBean.getTimerId());
                        tempBean.setIsAppPush(timerBean.isAppPush());
                        tempBean.setAliasName(timerBean.getRemark());

                        bizResult.add(tempBean);
                    }
                }
                Message message = new Message();
                message.what = 99;
                Bundle bundle = new Bundle();
                // The handler must read the list under the "key_refresh_data" key of the message's
                // data bundle, not from obj.
                bundle.putParcelableArrayList("key_refresh_data", bizResult);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failures are wrapped in a Result carried as obj under code 100.
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;
                Message message = new Message();
                message.what = 100;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(), new IResultStatusCallback() {

            @Override
            public void onSuccess() {
                // The deleted bean is echoed back under code 97 so the handler knows which entry
                // to drop.
                Message message = MessageUtils.obtainMessageWithObj(97, alarmTimerBean);
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Message message = MessageUtils.buildErrorMessage(98, errorCode, errorMessage);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        // Status 1 enables the timer; any other value disables it.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(),
                status == 1, new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        // The bean's status changes only after the SDK confirms. On error it is
                        // returned unchanged with code 96 alongside the error.
                        alarmTimerBean.setStatus(status);
                        Message message = MessageUtils.obtainMessageWithObj(95, alarmTimerBean);
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Message resultMessage = MessageUtils.buildResultMessage(96, errorCode, errorMessage, alarmTimerBean);
                        mHandler.sendMessage(resultMessage);
                    }
                });
    }

}
