/*
 * Runs gateway sub-device activation for the bind fragment. startConfig builds a sub-device
 * activator for the gateway id taken from the fragment arguments, with a timeout value of 120, and
 * starts it. Activator callbacks are forwarded to GWSubBindDeviceManager and to the base
 * presenter's find, bind, success and failure handlers. These handlers then send page-switch
 * events that DeviceGWSubConfigPresenter consumes. The inherited mStop flag, set by stopConfig,
 * silences callbacks that arrive after stopping.
 */
package com.tuya.smart.deviceconfig.sub.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class GatewaySubDevBindPresenter extends BindDevicePresenter {
    private static final String TAG = "GatewaySubDevBindPresenter";
    /**
     * These step names are compared with the step string that onStep receives, and each step
     * carries a different payload type.
     */
    public static final String DEVICE_FIND = "device_find";
    public static final String DEVICE_BIND = "device_bind_success";

    private String mDevId;
    private ITuyaActivator mTuyaGWActivator;

    public GatewaySubDevBindPresenter(Activity ac, Fragment fragment, IBindDeviceView iBindDeviceView) {
        super(ac, fragment, iBindDeviceView);
        Bundle bundle = fragment.getArguments();
        // The fragment must carry arguments, since a null bundle throws here. The "devid" key is
        // the one DeviceGWSubConfigPresenter.showGWConfig writes.
        mDevId = bundle.getString("devid");
    }

    @Override
    public void startConfig() {
        super.startConfig();
        final TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                .setDevId(mDevId)
                .setTimeOut(120L)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        if (!mStop) {
                            GWSubBindDeviceManager.getInstance().configDevError(errorCode, error);
                            onConfigFailure(errorCode, error);
                        }
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (!mStop) {
                            GWSubBindDeviceManager.getInstance().configDevSuccess(devResp);
                            onConfigSuccess(devResp.getDevId());
                        }
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (!mStop) {
                            switch (step) {
                                case DEVICE_BIND:
                                    // A bind step's payload is cast to DeviceBean and a find
                                    // step's payload to String. Any other step is ignored.
                                    DeviceBean deviceBean = (DeviceBean) data;
                                    onBindSuccess(deviceBean.getDevId());
                                    break;
                                case DEVICE_FIND:
                                    String devId = (String) data;
                                    onFindDevSuccess(devId);
                                    break;
                            }
                        }
                    }
                });
        // The activator is kept so that stopConfig, onDestroy and the failure path can stop or
        // destroy it.
        mTuyaGWActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
        mTuyaGWActivator.start();
    }

    @Override
    public void onConfigSuccess(String devId) {
        // After the base success handling, this asks the gateway config presenter to switch to the
        // success page.
        super.onConfigSuccess(devId);
        // 跳转配网成功界面
        TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_ADD_SUCCESS);
    }

    //子设备逻辑单独处理
    @Override
    public void onConfigFailure(String errorCode, String error) {
        // Without an activity, no failure or success is reported.
        if (mActivity != null) {
            // Error code 1007 is handled as a success. The first 1007 switches to the success page
            // and sets isNotifyActiveSuccess, and later ones only send a success update. For
            // example, two 1007 errors give one page switch followed by one update.
            if ("1007".equals(errorCode)) {
                if (isNotifyActiveSuccess) {
                    TuyaConfigEventSender.sendDevConfigSuccessUpdate();
                } else {
                    TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_ADD_SUCCESS);
                    isNotifyActiveSuccess=true;
                }
            } else {
                // Any other code stops the activator before switching to the failure tip.
                if (mTuyaGWActivator != null) {
                    mTuyaGWActivator.stop();
                }
                TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_FAILTURE);
            }
        }
    }

    @Override
    public void stopConfig() {
        // mStop is set before stopping, so the listener's checks drop callbacks that arrive during
        // or after stop().
        mStop = true;
        if (mTuyaGWActivator != null) {
            mTuyaGWActivator.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (mTuyaGWActivator != null) {
            // The activator is destroyed before the base presenter runs its own cleanup.
            mTuyaGWActivator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void jumpToFirstPage() {
        // Going back to the first page is routed through DeviceGWSubConfigPresenter, which
        // finishes the activity and cancels configuration.
        TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_CONFIG_PAGE);
    }
}
