/*
 * Runs the SDK EZ activator behind the bind screen. startConfig builds a multi activator from the
 * stored SSID, password and token with a 120-second timeout and starts it. Listener callbacks are
 * dropped once mStop is set; otherwise they report to EzBindDeviceManager and the base presenter.
 * Outcomes go out as page-change codes 1 (success), 2 (failure) and 5 (back to start), matching
 * the switch in DeviceEzConfigPresenter. Error code 1007 is routed to the success path rather than
 * failure.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class EzBindDevicePresenter extends BindDevicePresenter {

    private static final String TAG = "EzBindDevicePresenter";
    protected ITuyaActivator mTuyaActivator;

    public EzBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    public void startConfig() {
        // mStop is cleared after the base setup, so callbacks from this new run are accepted.
        super.startConfig();
        mStop = false;
        // Each call builds a fresh activator and replaces the field.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder()
                .setSsid(mSsid)
                .setContext(mActivity)
                .setPassword(mPassword)
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setTimeOut(120)
                .setToken(mToken)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Callbacks arriving after stopConfig are ignored, in all three methods.
                        if (!mStop) {
                            EzBindDeviceManager.getInstance().configDevError(errorCode,errorMsg);
                            onConfigFailure(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (!mStop) {
                            EzBindDeviceManager.getInstance().configDevSuccess(devResp);
                            onConfigSuccess(devResp.getDevId());
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (!mStop) {
                            // Only device_find, whose data is cast to String, and
                            // device_bind_success, whose data is cast to DeviceBean, are handled;
                            // other steps do nothing.
                            switch (step) {
                                case "device_find":
                                    onFindDevSuccess((String) data);
                                    break;
                                case "device_bind_success":
                                    onBindSuccess(((DeviceBean)data).getDevId());
                                    break;
                            }
                        }
                    }
                }));
        mTuyaActivator.start();
    }

    @Override
    protected void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        TuyaConfigEventSender.sendDevConfigChangePage(1);
    }

    @Override
    protected void onConfigFailure(String errorCode, String error) {
        L.d(TAG,"onConfigFailure");
        // The first 1007 sets isNotifyActiveSuccess and switches to the success page; later ones
        // only send a success update. Any other code stops the activator and shows the failure
        // page.
        if ("1007".equals(errorCode)) {
            if (isNotifyActiveSuccess) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            } else {
                isNotifyActiveSuccess = true;
                TuyaConfigEventSender.sendDevConfigChangePage(1);
            }
        } else {
            stopConfig();
            TuyaConfigEventSender.sendDevConfigChangePage(2);
        }
    }

    @Override
    public void stopConfig() {
        L.logInLocal(TAG, "stopConfig ");
        // The flag is set before stopping, so callbacks raised during or after stop are dropped.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activator is null if startConfig never ran.
        if(mTuyaActivator != null){
            mTuyaActivator.onDestroy();
        }
    }

    @Override
    protected void jumpToFirstPage() {
        TuyaConfigEventSender.sendDevConfigChangePage(5);
    }


}
