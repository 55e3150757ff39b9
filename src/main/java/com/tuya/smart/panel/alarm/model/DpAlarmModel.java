/*
 * Offers the same list, delete and status-change operations as the gateway model, but through the
 * SDK timer manager, keyed by a task name and device id fixed at construction. SDK Timer objects
 * are mapped into AlarmTimerBean so the handler gets the same Message shapes: what 99/100 for
 * refresh, 97/98 for delete and 95/96 for status. The SDK timer id is stored in the bean's
 * groupId, and delete and modify read it back from there. Beans passed to those two methods must
 * therefore carry that id, as the beans built by refreshData do.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageUtils;

public class DpAlarmModel extends BaseModel implements IAlarmModel {

    /**
     * Together with mDevId, this selects the timer task that every call works on; neither value
     * changes after construction.
     */
    private String mTaskName;

    private String mDevId;

    public DpAlarmModel(Context context, SafeHandler mHandler, String taskName, String devId) {
        super(context, mHandler);
        mTaskName = taskName;
        mDevId = devId;
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData(String devId) {
        // The lookup uses the constructor's mDevId; the devId argument is not read.
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(mTaskName, mDevId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timer) {
                ArrayList<AlarmTimerBean> arrayList = new ArrayList<>();

                List<Timer> taskList = timer.getTimerList();
                // A null or empty timer list still produces what 99 with an empty list, so the
                // handler sees no timers rather than an error.
                if (taskList != null && !taskList.isEmpty()) {
                    for (int i = 0; i < taskList.size(); i++) {
                        Timer tuyaTimer = taskList.get(i);
                        AlarmTimerBean bean = new AlarmTimerBean();
                        bean.setLoops(tuyaTimer.getLoops());
                        bean.setValue(tuyaTimer.getValue());
                        bean.setTime(tuyaTimer.getTime());
                        bean.setStatus(tuyaTimer.getStatus());
                        // timerId is stored in groupId, not in id, and deleteTimer and modifyTimer
                        // send getGroupId() back to the SDK.
                        bean.setGroupId(tuyaTimer.getTimerId());
                        bean.setAliasName(tuyaTimer.getRemark());
                        bean.setIsAppPush(tuyaTimer.isAppPush());
                        arrayList.add(bean);
                    }

                }

                Message message = new Message();
                message.what = 99;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_refresh_data", arrayList);
                message.setData(bundle);

                mHandler.sendMessage(message);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The SDK reports an error as two strings, which are copied into a Result and sent
                // with what 100, the same code the gateway model uses for a failed refresh.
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

    /**
     * 删除数据
     */
    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {

        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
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


    /**
     * 变更定时状态
     */
    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        // The int status is turned into a boolean: 1 enables, and any other value, such as 0 or 2,
        // disables. On success the bean keeps the raw int that was passed in.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(mTaskName, mDevId, alarmTimerBean.getGroupId(),
                status == 1, new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        alarmTimerBean.setStatus(status);
                        Message message = MessageUtils.obtainMessageWithObj(95, alarmTimerBean);
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Message message = MessageUtils.buildResultMessage(96, errorCode, errorMessage, alarmTimerBean);
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * The model holds no business object, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
