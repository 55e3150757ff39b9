/*
 * Loads, deletes and toggles a gateway's alarm timers through OldAlarmBussiness and reports each
 * outcome to the SafeHandler as a Message, not as a return value. Every method returns at once,
 * and the result arrives later in a listener that picks a what code for the operation and outcome:
 * 99/100 for refresh, 97/98 for delete and 95/96 for a status change. The business object is
 * created in the constructor and released through onDestroy.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;

import java.util.ArrayList;

import unnamed.MessageUtils;

public class AlarmModel extends BaseModel implements IAlarmModel {

    private static final String TAG = "AlarmModel";

    /**
     * Created once per model and shared by all three requests; onDestroy passes its release on.
     */
    private OldAlarmBussiness oldAlarmBussiness;


    public AlarmModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        this.oldAlarmBussiness = new OldAlarmBussiness();
    }


    /**
     * 刷新数据
     */
    @Override
    public void refreshData(String mGwId) {
        // The list goes back with what 99 under the Bundle key key_refresh_data, so the handler
        // must read it from getData() and not from obj; a failure goes out as what 100.
        oldAlarmBussiness.getAlarmTimerList(mGwId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, ArrayList<AlarmTimerBean> arrayList, String s) {
                Message message = MessageUtils.buildErrorMessage(100, bussinessResponse);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AlarmTimerBean> arrayList, String s) {
                Message message = new Message();
                message.what = 99;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_refresh_data", arrayList);
                message.setData(bundle);

                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 删除数据
     */
    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {

        // The timer is addressed by getId(). On success the same bean instance goes back in obj
        // with what 97, and a failure uses what 98.
        oldAlarmBussiness.removeAlarmTimer(alarmTimerBean.getId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, Boolean aBoolean, String s) {
                Message message = MessageUtils.buildErrorMessage(98, bussinessResponse);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bussinessResponse, Boolean aBoolean, String s) {
                Message message = new Message();
                message.what = 97;
                message.obj = alarmTimerBean;
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * 变更定时状态
     */
    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        oldAlarmBussiness.updateAlarmTimerStatus(alarmTimerBean.getId(), status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, Boolean aBoolean, String s) {
                // A failure sends what 96 with the bean attached alongside the response, and the
                // bean's status is left as it was.
                Message message = MessageUtils.buildResultMessage(96, bussinessResponse, alarmTimerBean);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse bussinessResponse, Boolean aBoolean, String s) {
                // The local bean changes only when the server answers true, but what 95 is sent
                // either way. For example, asking for 0 on a bean at 1 and getting false still
                // shows 1.
                if (aBoolean) {
                    alarmTimerBean.setStatus(status);
                }
                Message message = MessageUtils.obtainMessageWithObj(95, alarmTimerBean);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }

}
