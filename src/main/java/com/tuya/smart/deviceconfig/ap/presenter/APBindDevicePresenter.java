/*
 * Runs AP-mode device activation through the Tuya home SDK and turns its callbacks into
 * page-switch events. startConfig builds an activator from the inherited SSID, password and token,
 * attaches a listener and starts it. Every callback is dropped once mStop is set, and stopConfig
 * sets it before stopping the activator. Results go to BindDeviceManager first and are then mapped
 * to page codes sent through TuyaConfigEventSender: 3 for success, 4 for failure and 6 for going
 * back.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class APBindDevicePresenter extends BindDevicePresenter {
    private static final String TAG = "BindDevicePresenter ggg";
    /**
     * Stays null until startConfig runs, so stopConfig and onDestroy check for null and are
     * callable before any start.
     */
    protected ITuyaActivator mTuyaActivator;

    public APBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(activity, fragment, iBindDeviceView);
    }

    @Override
    public void startConfig() {
        super.startConfig();

        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                .setSsid(mSsid)
                .setContext(mActivity)
                .setPassword(mPassword)
                .setActivatorModel(ActivatorModelEnum.TY_AP)
                .setTimeOut(120L)
                .setToken(mToken)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Once stopConfig has set mStop, late SDK callbacks cannot report results
                        // or switch pages.
                        if (!mStop) {
                            // The shared manager is told about the error before this presenter
                            // switches pages.
                            BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                            onConfigFailure(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (!mStop) {
                            BindDeviceManager.getInstance().configDevSuccess(devResp);
                            onConfigSuccess(devResp.getDevId());
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (!mStop) {
                            // Only these two steps are handled and any other step is ignored. The
                            // data is cast by step: a String for device_find and a DeviceBean for
                            // device_bind_success, so any other type throws ClassCastException.
                            switch (step) {
                                case "device_find":
                                    onFindDevSuccess((String) data);
                                    break;

                                case "device_bind_success":
                                    onBindSuccess(((DeviceBean) data).getDevId());
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }));

        // Starts only after the listener is attached, so no callback is missed.
        mTuyaActivator.start();
    }

    @Override
    protected void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // DeviceApConfigPresenter handles code 3 by showing the AP success fragment.
        TuyaConfigEventSender.sendDevConfigChangePage(3);
    }

    @Override
    protected void onConfigFailure(String errorCode, String error) {
        L.d(TAG, "onConfigFailure: " + error);
        // Error "1007" does not stop the activator. The first time it is seen, the flag is set and
        // the success page (3) is shown. Each later 1007 sends only a success-update event.
        if ("1007".equals(errorCode)) {
            if (isNotifyActiveSuccess) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            } else {
                isNotifyActiveSuccess = true;
                TuyaConfigEventSender.sendDevConfigChangePage(3);
            }
        } else {
            // Stopping first sets mStop, so no callback arriving after the failure page is shown
            // can act on it.
            stopConfig();
            //设备配置失败，跳转配置失败页面
            TuyaConfigEventSender.sendDevConfigChangePage(4);
        }
    }

    @Override
    public void stopConfig() {
        // The flag is set before stop() so that callbacks fired during the stop are already
        // ignored.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaActivator != null) {
            // Releases the activator after the base cleanup. Unlike stopConfig, this does not set
            // mStop.
            mTuyaActivator.onDestroy();
        }
    }

    @Override
    protected void jumpToFirstPage() {
        //通知跳转到第一页
        TuyaConfigEventSender.sendDevConfigChangePage(6);
    }
}
