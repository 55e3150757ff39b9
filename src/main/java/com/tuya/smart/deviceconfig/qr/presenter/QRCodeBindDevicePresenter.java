/*
 * Runs QR-code pairing for one uuid through the SDK activator and turns its callbacks into
 * page-switch events for DeviceQRCodeConfigPresenter. startConfig builds an activator for the
 * current home with timeout 120 and starts it. Each callback is ignored once mStop is set, and
 * stopConfig sets mStop before stopping the activator. Failure code "1007" leads to the success
 * page: the first one sends page 16, and later ones send a success update, guarded by
 * isNotifyActiveSuccess. Any other failure stops pairing, sends 17 and shows a dialog whose
 * confirm closes the Activity. onDestroy releases the activator.
 */
package com.tuya.smart.deviceconfig.qr.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class QRCodeBindDevicePresenter extends BindDevicePresenter {

    protected ITuyaActivator mTuyaActivator;

    public QRCodeBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    public void startConfig() {
        // The base startConfig runs first; mUuid, mStop and mActivity are inherited from
        // BindDevicePresenter.
        super.startConfig();
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = mFamilyServiceImpl.getCurrentHomeId();
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(new TuyaQRCodeActivatorBuilder()
                .setUuid(mUuid)
                .setHomeId(homeId)
                .setContext(mActivity)
                .setTimeOut(120L)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Without this check, callbacks that arrive after stopConfig would still
                        // report errors and switch pages.
                        if (!mStop) {
                            BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                            onConfigFailure(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (!mStop) {
                            // The shared BindDeviceManager is told before this presenter's own
                            // success handling runs.
                            BindDeviceManager.getInstance().configDevSuccess(devResp);
                            onConfigSuccess(devResp.getDevId());
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (!mStop) {
                            // The type of data depends on the step: a String id for "device_find"
                            // and a DeviceBean for "device_bind_success". Other steps are ignored.
                            switch (step) {
                                case "device_find":
                                    String devId = (String) data;
                                    onFindDevSuccess(devId);
                                    break;
                                case "device_bind_success":
                                    DeviceBean deviceBean = (DeviceBean) data;
                                    onBindSuccess(deviceBean.getDevId());
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                }));
        mTuyaActivator.start();
    }

    @Override
    protected void onConfigFailure(String code, String error) {
        // Code "1007" does not stop pairing. The first time it is seen, with isNotifyActiveSuccess
        // false, it sets the flag and sends page 16; every later time it only sends a success
        // update.
        final String qrcodeFailCode = "1007";
        if (qrcodeFailCode.equals(code)) {
            if (isNotifyActiveSuccess) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            } else {
                isNotifyActiveSuccess = true;
                TuyaConfigEventSender.sendDevConfigChangePage(16);
            }
        } else {
            // Pairing is stopped first, so no further callbacks reach this presenter while the
            // failure dialog is shown.
            stopConfig();
            TuyaConfigEventSender.sendDevConfigChangePage(17);
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), error, new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    mActivity.finish();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    @Override
    public void stopConfig() {
        mStop = true;
        // stopConfig can run before startConfig, when the activator is still null.
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    protected void jumpToFirstPage() {

    }

    @Override
    protected void onConfigSuccess(String devId) {
        // The base success handling runs before page 16 is sent.
        super.onConfigSuccess(devId);
        TuyaConfigEventSender.sendDevConfigChangePage(16);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activator exists only after startConfig, so it may be null here.
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
    }
}
