/*
 * Drives the scan-and-bind screen for GPRS and NB devices. Bind requests from the view are passed
 * to DeviceScanModel, whose results arrive through mHandler at handleMessage. There the loading
 * state is hidden, and the code either shows the error as a toast or opens the success page with
 * the device id. The presenter also listens on the SDK event bus: a page-close event finishes the
 * host Activity, and a scan event pushes the scanned uuid into the view. The constructor registers
 * on the bus, so onDestroy must run to unregister and to release the model.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.gprs.model.DeviceScanModel;
import com.tuya.smart.deviceconfig.gprs.model.IDeviceScanModel;
import com.tuya.smart.deviceconfig.gprs.view.IDeviceScanView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.ScanGpsConfigEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.event.type.ScanGpsConfigEventModel;

public class DeviceScanPresenter extends BasePresenter implements PageCloseEvent, ScanGpsConfigEvent {

    /**
     * Codes 103–106 are posted by DeviceScanModel. Because handleMessage catches them before the
     * base class sees them, they must not clash with codes the base class handles.
     */
    public static final int MSG_DEVICE_GPRS_BIND_FAIL = 103;
    public static final int MSG_DEVICE_GPRS_BIND_SUCC = 104;

    //nb绑定
    public static final int MSG_DEVICE_NB_BIND_FAIL = 105;
    public static final int MSG_DEVICE_NB_BIND_SUCC = 106;
    private IDeviceScanView mView;
    private IDeviceScanModel mModel;
    private Context mContext;

    public DeviceScanPresenter(Context context, IDeviceScanView view) {
        super(context);
        mView = view;
        mContext = context;
        // The model is handed this presenter's mHandler, which is how its network results reach
        // handleMessage.
        mModel = new DeviceScanModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    public void deviceGprsBind(String uuid, String timeZone) {
        mModel.deviceGprsBind(uuid, timeZone);
    }

    public void deviceNbBind(String token) {
        // The home id is looked up from the family micro-service at call time, so the NB bind goes
        // to whichever home is current at that moment.
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = mFamilyServiceImpl.getCurrentHomeId();
        mModel.deviceNbBind(homeId, token);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DEVICE_GPRS_BIND_FAIL:
                // The obj is the Result built by MessageUtils.buildErrorMessage, and its error
                // text is shown as a toast.
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.getError());
                mView.hideLoading();
                break;
            case MSG_DEVICE_GPRS_BIND_SUCC:
                // A GPRS success carries a CommonDeviceBean while an NB success carries a
                // DeviceBean, so the two success cases cast differently.
                CommonDeviceBean bean = (CommonDeviceBean) msg.obj;
                mView.hideLoading();
                mView.gotoSucc(bean.getDevId());
                break;
            case MSG_DEVICE_NB_BIND_FAIL:
                result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.getError());
                mView.hideLoading();
                break;
            case MSG_DEVICE_NB_BIND_SUCC:
                DeviceBean devbean = (DeviceBean) msg.obj;
                mView.hideLoading();
                mView.gotoSucc(devbean.getDevId());
                break;
            default:
                // Unmatched codes go to the base class; the four bind codes return true.
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Requires mContext to be an Activity, or the cast fails.
     */
    @Override
    public void onEvent(PageCloseEventModel model) {
        ((Activity) mContext).finish();
    }

    @Override
    public void onEvent(ScanGpsConfigEventModel event) {
        // Sets the uuid first, then refreshes the confirm control.
        mView.updateUUid(event.getUuid());
        mView.updateConfirm();
    }
}
