/*
 * Drives the alarm do-not-disturb screens by forwarding each request to a single NoDisturbBusiness
 * object and turning its asynchronous reply into a numbered message. Every public method starts
 * one call with an anonymous listener. On success the listener passes the reply to resultSuccess
 * under a WHAT_..._OK code. On failure it usually passes the response's error code and message to
 * resultError under the matching FAIL code. Before the request methods are used, the constructor
 * must have built the business object, and onDestroy releases it when the screen goes away.
 */
package com.tuya.smart.personal.base.model.nodisturb;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.bean.nodisturb.NodisturbDevicesBean;
import com.tuya.smart.personal.base.business.NoDisturbBusiness;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

/**
 * <p>
 * An implementation of {@link INoDisturbModel}.
 * </p>
 */
public class NodisturbModel extends BaseModel implements INoDisturbModel {

    /**
     * When true, each callback below also shows a short toast naming the call and whether it
     * succeeded; it starts false and nothing in this class assigns it, so the toasts stay off.
     */
    private boolean TOAST_DEBUG = false;

    /**
     * Held only so the debug toasts have a Context to show in.
     */
    private Context context;

    /**
     * Built once by initBusiness in the constructor and released in onDestroy; every request
     * method goes through it and silently does nothing when it is null.
     */
    private NoDisturbBusiness mBusiness;

    /**
     * Codes are grouped by hundreds, with x01 meaning success and x02 failure. For example, 300 +
     * 1 = 301 and 300 + 2 = 302. The status and device-list fetches have no failure code.
     */
    public static final int WHAT_GET_NODISTURB_STATUS_OK = 100 + 1;
    public static final int WHAT_GET_NODISTURB_DEVICES_OK = 200 + 1;
    public static final int WHAT_ADD_NODISTURB_ALARM_OK = 300 + 1;
    public static final int WHAT_ADD_NODISTURB_ALARM_FAIL = 300 + 2;
    public static final int WHAT_UPDATE_NODISTURB_OK = 600 + 1;
    public static final int WHAT_UPDATE_NODISTURB_FAIL = 600 + 2;
    public static final int WHAT_GET_NODISTURB_LIST_OK = 400 + 1;
    public static final int WHAT_GET_NODISTURB_LIST_FAIL = 400 + 2;
    public static final int WHAT_REMOVE_NODISTURB_OK = 500 + 1;
    public static final int WHAT_REMOVE_NODISTURB_FAIL = 500 + 2;
    public static final int WHAT_SET_NODISTURB_STATUS_OK = 700 + 1;
    public static final int WHAT_SET_NODISTURB_STATUS_FAIL = 700 + 2;

    /**
     * Creates the business object right away, so requests can be issued as soon as construction
     * returns.
     */
    public NodisturbModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
        initBusiness();
    }

    private void initBusiness() {
        mBusiness = new NoDisturbBusiness();
    }

    /**
     * Frees the business layer's resources; the field itself is left set.
     */
    @Override
    public void onDestroy() {
        if (mBusiness != null)
            mBusiness.onDestroy();
    }

    /**
     * Fetches all do-not-disturb schedules; on success the whole ArrayList from the business layer
     * is the payload of 401, and on failure 402 carries the response's error code and message.
     */
    @Override
    public void getNodisturbList() {
        if (mBusiness != null)
            mBusiness.getNodisturbList(new Business.ResultListener<ArrayList<DeviceAlarmNotDisturbVO>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceAlarmNotDisturbVO> deviceAlarmNotDisturbVOS, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "refreshList onFailure");
                    resultError(WHAT_GET_NODISTURB_LIST_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceAlarmNotDisturbVO> deviceAlarmNotDisturbVOS, String apiName) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "refreshList onSuccess:");
                    resultSuccess(WHAT_GET_NODISTURB_LIST_OK, deviceAlarmNotDisturbVOS);
                }
            });
    }

    /**
     * Deletes the schedule with the given id; the Boolean from the business layer becomes the
     * payload of 501, and failures go out as 502.
     */
    @Override
    public void removeNodisturb(long id) {
        if (mBusiness != null)
            mBusiness.removeNodisturbList(id, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "removeNodisturbList onFailure:");
                    resultError(WHAT_REMOVE_NODISTURB_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "removeNodisturbList onSuccess:");
                    resultSuccess(WHAT_REMOVE_NODISTURB_OK, bizResult);
                }
            });
    }

    /**
     * Changes an existing schedule, identified by nodisturbAlarmId, to the given times, device ids
     * and repeat days, all passed through unchanged as strings; results use the 600 block
     * (601/602), not the next free hundred after 500.
     */
    @Override
    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops) {
        if (mBusiness != null)
            mBusiness.editNodisturbAlarm(nodisturbAlarmId, mStartTime, mEndTime, devIds, loops, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "editNodisturbAlarm onFailure:");
                    resultError(WHAT_UPDATE_NODISTURB_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "editNodisturbAlarm onSuccess:");
                    resultSuccess(WHAT_UPDATE_NODISTURB_OK, bizResult);
                }
            });
    }

    /**
     * Turns the do-not-disturb feature on or off; open is final because the success listener reads
     * it later.
     */
    @Override
    public void nodisturbSetting(final boolean open) {
        if (mBusiness != null)
            mBusiness.noDisturbSetting(open, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "noDisturbSetting onFailure");
                    resultError(WHAT_SET_NODISTURB_STATUS_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + bizResult);
                    // Success is reported only when the server answers true, and the payload is
                    // the requested open value rather than the server's Boolean; a false answer
                    // sends no message at all.
                    if (bizResult)
                        resultSuccess(WHAT_SET_NODISTURB_STATUS_OK, open);
                }
            });
    }

    /**
     * Asks whether do-not-disturb is currently on and reports the server's Boolean under 101.
     */
    @Override
    public void getNoDisturbStatus() {
        if (mBusiness != null)
            mBusiness.noDisturbStatus(new Business.ResultListener<Boolean>() {
                // Apart from the debug toast, a failure here sends nothing to the handler, so a
                // caller waiting for 101 gets no reply.
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "noDisturbStatus onFailure");
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + bizResult);
                    resultSuccess(WHAT_GET_NODISTURB_STATUS_OK, bizResult);
                }
            });
    }

    /**
     * Loads the devices a schedule can cover and passes the list as the payload of 201; as with
     * the status fetch, a failure produces no message.
     */
    @Override
    public void getNoDisturbDeviceList() {
        if (mBusiness != null)
            mBusiness.noDisturbDeviceList(new Business.ResultListener<ArrayList<NodisturbDevicesBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<NodisturbDevicesBean> bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "noDisturbDeviceList onFailure");
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<NodisturbDevicesBean> bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "noDisturbDeviceList onSuccess");
                    resultSuccess(WHAT_GET_NODISTURB_DEVICES_OK, bizResult);
                }
            });
    }

    /**
     * Creates a new schedule from start and end times, device ids and repeat days; the Long
     * returned by the business layer is the payload of 301, and failures go out as 302.
     */
    @Override
    public void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops) {
        if (mBusiness != null)
            mBusiness.noDisturbAddAlarm(startTime, endTime, devIds, loops, new Business.ResultListener<Long>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Long bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "noDisturbAddAlarm onFailure");
                    resultError(WHAT_ADD_NODISTURB_ALARM_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Long bizResult, String errorMessage) {
                    if (TOAST_DEBUG)
                        ToastUtil.shortToast(context, "noDisturbAddAlarm onSuccess");
                    resultSuccess(WHAT_ADD_NODISTURB_ALARM_OK, bizResult);
                }
            });
    }
}
