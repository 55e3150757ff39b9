/*
 * Sends the two network bind requests for devices that connect over GPRS or NB and reports each
 * result to the presenter's handler as a Message. deviceGprsBind uses the GprsBusiness held for
 * the model's whole lifetime. deviceNbBind builds a new ConfigBusniess on each call and passes the
 * device's current time zone. Success messages carry the returned device bean, and failure
 * messages are built from the BusinessResponse. onDestroy releases only the GprsBusiness.
 */
package com.tuya.smart.deviceconfig.gprs.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusniess;
import com.tuya.smart.deviceconfig.gprs.presenter.DeviceScanPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

import unnamed.GprsBusiness;
import unnamed.MessageUtils;

public class DeviceScanModel extends BaseModel implements IDeviceScanModel {

    private GprsBusiness mBusiness = new GprsBusiness();

    public DeviceScanModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void deviceGprsBind(String uuid, String timeZone) {

        // The same uuid is passed as both of the first two bind arguments.
        mBusiness.bind(uuid, uuid, timeZone, new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean deviceRespBean, String s) {
                // DeviceScanPresenter.handleMessage casts the obj of this code to Result, so
                // failures must keep going through buildErrorMessage.
                mHandler.sendMessage(MessageUtils.buildErrorMessage(DeviceScanPresenter.MSG_DEVICE_GPRS_BIND_FAIL, businessResponse));

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean deviceRespBean, String s) {
                // The presenter casts the obj of this code to CommonDeviceBean and reads its
                // device id.
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(DeviceScanPresenter.MSG_DEVICE_GPRS_BIND_SUCC, deviceRespBean));
            }
        });
    }

    @Override
    public void deviceNbBind(long homeId, String token) {
        // The time zone is read when the call is made, not when the model is created.
        new ConfigBusniess().startNBConfig(token, homeId, CommonUtil.getTimeZone(), new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DeviceBean deviceBean, String s) {
                mHandler.sendMessage(MessageUtils.buildErrorMessage(DeviceScanPresenter.MSG_DEVICE_NB_BIND_FAIL, businessResponse));

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DeviceBean deviceBean, String s) {
                mHandler.sendMessage(MessageUtils.obtainMessageWithObj(DeviceScanPresenter.MSG_DEVICE_NB_BIND_SUCC, deviceBean));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the GprsBusiness is released here; the per-call ConfigBusniess is not kept in any
        // field.
        mBusiness.onDestroy();
    }
}
