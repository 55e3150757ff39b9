/*
 * Runs the actual camera activation. startConfig builds an SDK camera activator from the SSID,
 * password and token held by the base presenter and starts it with a 120-second timeout. Results
 * arrive through the listener, are reported to BindDeviceManager, and are then turned into
 * page-switch events: 13 on success and 14 on failure. The shared mStop flag is set by stopConfig,
 * and once it is set, late callbacks do nothing.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraBindDevicePresenter extends BindDevicePresenter {
    /**
     * A new activator is created on each startConfig. Until then it is null, which is why
     * stopConfig and onDestroy check for null.
     */
    protected ITuyaCameraDevActivator mTuyaActivator;


    public CameraBindDevicePresenter(Activity context, Fragment fragment, IBindDeviceView mView) {
        super(context, fragment, mView);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(
                new TuyaCameraActivatorBuilder()
                        .setContext(mActivity)
                        .setSsid(mSsid)
                        .setPassword(mPassword)
                        .setToken(mToken)
                        .setTimeOut(120L)
                        .setListener(new ITuyaSmartCameraActivatorListener() {

                            // Left without action in this flow, because the QR bitmap is produced
                            // by CameraConfigFragmentPresenter through its own activator.
                            @Override
                            public void onQRCodeSuccess(String qrcodeUrl) {

                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Callbacks that arrive after stopConfig are dropped, so a stopped
                                // session neither reports to BindDeviceManager nor switches pages.
                                if (!mStop) {
                                    BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                                    CameraBindDevicePresenter.this.onConfigFailure(errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if (!mStop) {
                                    BindDeviceManager.getInstance().configDevSuccess(devResp);
                                    CameraBindDevicePresenter.this.onConfigSuccess(devResp.getDevId());
                                }
                            }
                        }));
        mTuyaActivator.start();
    }

    @Override
    protected void onConfigSuccess(String deviceId) {
        super.onConfigSuccess(deviceId);
        // After the base success handling, code 13 makes DeviceCameraConfigPresenter add the
        // success fragment.
        TuyaConfigEventSender.sendDevConfigChangePage(13);
    }

    @Override
    protected void onConfigFailure(String code, String error) {
        // Code "1007" is handled like a success. The first time, it sets isNotifyActiveSuccess and
        // sends 13. Any repeat only sends a success update, so the success page is not added
        // twice. Every other code sends 14, which opens the failure dialog.
        if ("1007".equals(code)) {
            if (isNotifyActiveSuccess) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            } else {
                isNotifyActiveSuccess = true;
                TuyaConfigEventSender.sendDevConfigChangePage(13);
            }
        } else {
            TuyaConfigEventSender.sendDevConfigChangePage(14);
        }
    }

    @Override
    public void stopConfig() {
        // The flag is set before stopping, so a callback racing with stop is already ignored.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
    }

    @Override
    protected void jumpToFirstPage() {
        // Goes back by sending page-switch code 5 rather than changing fragments directly.
        TuyaConfigEventSender.sendDevConfigChangePage(5);
    }

}
