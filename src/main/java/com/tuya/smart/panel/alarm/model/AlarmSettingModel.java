/*
 * Sends timer add and edit requests for a gateway and device through OldAlarmBussiness and turns
 * each reply into a Message on the shared SafeHandler. The gateway id, device id and timer bean
 * all come from one AlarmTimerWrapperBean. An error is copied into a Result that holds the
 * response's code and message, while a success carries the timer bean itself. Add and edit both
 * report success as what 12, but their failures differ: 13 for add and 15 for edit.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

public class AlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    private static final String TAG = "AlarmSettingMedel";

    /**
     * One business object per model, released when onDestroy is called.
     */
    private OldAlarmBussiness oldAlarmBussiness;

    public AlarmSettingModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        oldAlarmBussiness = new OldAlarmBussiness();
    }


    /**
     * 添加定时器
     */
    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The Integer passed to onSuccess is not read, so this call sets no new id on the bean
        // that is handed back.
        oldAlarmBussiness.addAlarmTimer(alarmTimerWrapperBean.getGwId(), alarmTimerWrapperBean.getDevId(), alarmTimerWrapperBean.getAlarmTimerBean(),
                new Business.ResultListener<Integer>() {
                    @Override
                    public void onFailure(BusinessResponse bussinessResponse, Integer integer, String s) {
                        // The failure's code and message are copied into a Result, so the handler
                        // receives plain fields in obj rather than the response object.
                        Result result = new Result();
                        result.errorCode = bussinessResponse.getErrorCode();
                        result.error = bussinessResponse.getErrorMsg();

                        Message message = new Message();
                        message.what = 13;
                        message.obj = result;
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onSuccess(BusinessResponse bussinessResponse, Integer integer, String s) {
                        L.d(TAG, "addTimer onSuccess");

                        Message message = new Message();
                        message.what = 12;
                        message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                        mHandler.sendMessage(message);
                    }
                });
    }


    /**
     * 编辑定时器
     */
    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // Editing always re-enables the timer: status is forced to 1 before the update is sent.
        // The null check only skips that step, and the null bean is still passed on to the
        // request.
        if (alarmTimerBean != null) {
            alarmTimerBean.setStatus(1);
        }
        oldAlarmBussiness.updateAlarmTimer(alarmTimerWrapperBean.getGwId(), alarmTimerWrapperBean.getDevId(), alarmTimerWrapperBean.getAlarmTimerBean(), new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bussinessResponse, Boolean aBoolean, String s) {
                Result result = new Result();
                result.errorCode = bussinessResponse.getErrorCode();
                result.error = bussinessResponse.getErrorMsg();

                Message message = new Message();
                message.what = 15;
                message.obj = result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bussinessResponse, Boolean aBoolean, String s) {
                // Edit success reuses what 12, the same code as add success, so the code alone
                // does not tell the handler which request finished.
                Message message = new Message();
                message.what = 12;
                message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(message);
            }
        });
    }


    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }
}
