/*
 * Wraps AlarmTimerBusiness for group alarm timers and reports results through SDK callback
 * interfaces rather than a handler. Each method forwards the BusinessResponse error code and
 * message to onError. If the callback is null, the result is dropped. Add and update set the
 * bean's status to 1 before sending, and add writes the id returned by the server back onto the
 * bean. destory releases the business object.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;

import unnamed.AlarmTimerBusiness;

public class GroupAlarmModel {

    private AlarmTimerBusiness mGroupBusiness;

    public GroupAlarmModel(){
        mGroupBusiness = new AlarmTimerBusiness();
    }

    /**
     * The server's list is handed to the callback as it is, with no conversion.
     */
    public void getGroupAlarmList(long groupId, final IGetGroupAlarmCallback callback) {
        mGroupBusiness.getAlarmTimers(groupId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, ArrayList<AlarmTimerBean> arrayList, String s) {
                if (callback != null) {
                    callback.onError(bussinessResponse.getErrorCode(), bussinessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bussinessResponse, ArrayList<AlarmTimerBean> arrayList, String s) {
                if (callback != null) {
                    callback.onSuccess(arrayList);
                }
            }
        });
    }

    public void addGroupAlarm(long groupId, final AlarmTimerBean bean, final ICreateGroupAlarmCallback callback) {
        // The bean is marked enabled before the request is sent and stays that way even if the add
        // fails.
        bean.setStatus(1);
        mGroupBusiness.addAlarmTimer(groupId, bean, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, Integer integer, String s) {
                if (callback != null) {
                    callback.onError(bussinessResponse.getErrorCode(), bussinessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bussinessResponse, Integer integer, String s) {
                // The returned Integer is both written into the bean and passed to onSuccess; for
                // example, 42 leaves bean.getId() at 42.
                bean.setId(integer);
                if (callback != null) {
                    callback.onSuccess(integer);
                }
            }
        });
    }

    public void updateGroupAlarm(long groupId, final AlarmTimerBean bean, final IResultStatusCallback callback) {
        // Unlike add, a null bean skips the status step and is still passed on to the business
        // call.
        if (bean != null) {
            bean.setStatus(1);
        }
        mGroupBusiness.updateAlarmTimer(groupId, bean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(bussinessResponse.getErrorCode(), bussinessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bussinessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    // A request that completes but returns false is reported through onError with
                    // the response's code and message, just like a transport failure.
                    if (aBoolean) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bussinessResponse.getErrorCode(), bussinessResponse.getErrorMsg());
                    }

                }
            }
        });
    }

    public void destory() {
        // The null check guards the release, which is passed on to the business object's
        // onDestroy.
        if (mGroupBusiness != null) {
            mGroupBusiness.onDestroy();
        }
    }
}
