/*
 * Activates a gateway described by an HgwBean and reports the outcome to the host screen that
 * started it. startConfig fetches an activator token for the current home, then runs a gateway
 * activator whose listener forwards device-found, success and error steps. Each of those listener
 * callbacks returns early once stopConfig has set mStop. When the host is GatewayListActivity,
 * results become page-change events sent through TuyaConfigEventSender, which GatewayListPresenter
 * turns into fragments or a failure dialog. When the host is FreeScanDeviceBindActivity, results
 * become showConfigStatus calls on FreeScanGatewayBindFragment.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.ActivityUtils2;

public class GatewayDevBindPresenter extends BindDevicePresenter {

    private static final String TAG = "GatewayDevBindPresenter";
    protected Activity mActivity;

    private HgwBean hgwBean;
    private String configId;
    /**
     * Carries configId into showConfigStatus; it is reused across success and "1007" calls but
     * replaced with a fresh one on other failures.
     */
    private Bundle bundle;
    /**
     * Set the first time a "1007" failure arrives while hosted by GatewayListActivity; after that,
     * further "1007" codes send a success update instead of another page change, and
     * confirmStopConfig also finishes earlier activities.
     */
    private boolean isNotifyActiveSuccess = false;
    private ITuyaActivator mTuyaActivator;

    private Context mContext;
    private Fragment mFragment;

    public GatewayDevBindPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
        mFragment = fragment;
        // Both values are read from the fragment's arguments, so arguments must be set before this
        // presenter is built or this line throws; a missing "configId" key leaves configId null.
        hgwBean = fragment.getArguments().getParcelable("hgwBean");
        configId = fragment.getArguments().getString("configId");
        mContext = activity.getApplicationContext();
        mActivity = activity;
        bundle = new Bundle();
    }

    @Override
    public void startConfig() {
        AbsFamilyService mFamilyServiceImpl = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

        final long homeId = mFamilyServiceImpl.getCurrentHomeId();
        // A home id of -1 fails the attempt before super.startConfig or any token request runs.
        if (homeId == -1) {
            onConfigFailure("data error", "homeId is error");
            return;
        }
        super.startConfig();

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId,
                new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        // The token can arrive after stopConfig; mStop makes a late reply do
                        // nothing instead of starting an activator for a closing screen.
                        if (mStop) {
                            return;
                        }
                        if (TextUtils.isEmpty(token)) {
                            onConfigFailure("data error", "token is error");
                        } else {
                            TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                                    .setContext(mContext)
                                    .setToken(token)
                                    .setHgwBean(hgwBean)
                                    .setTimeOut(120)
                                    .setListener(new ITuyaSmartActivatorListener() {

                                        @Override
                                        public void onError(String errorCode, String errorMsg) {
                                            if (mStop){
                                                return;
                                            }
                                            L.d(TAG, "errorCode: " + errorCode + " errorMsg: " + errorMsg);
                                            // Local failure handling runs before
                                            // GWBindDeviceManager hears of the error; for any code
                                            // other than "1007", onConfigFailure also stops this
                                            // activator.
                                            onConfigFailure(errorCode,errorMsg);
                                            GWBindDeviceManager.getInstance().configDevError(errorCode,errorMsg);
                                        }

                                        @Override
                                        public void onActiveSuccess(DeviceBean deviceBean) {
                                            if (mStop){
                                                return;
                                            }
                                            L.d(TAG, "deviceBean: " + deviceBean.getDevId());
                                            // GWBindDeviceManager gets the bound DeviceBean before
                                            // this presenter switches the host to its success
                                            // state.
                                            GWBindDeviceManager.getInstance().configDevSuccess(deviceBean);
                                            onConfigSuccess(deviceBean.getDevId());
                                        }

                                        @Override
                                        public void onStep(String s, Object o) {
                                            if (mStop){
                                                return;
                                            }
                                            L.e(TAG, "s=" + s);
                                            // Only "device_find" is acted on, and its payload must
                                            // be a String because it is cast for onFindDevSuccess;
                                            // every other step name is only logged.
                                            switch (s) {
                                                case "device_find":
                                                    onFindDevSuccess((String) o);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                             // Kept so stopConfig, onDestroy and non-"1007" failures can stop or
                             // release it; it stays null until a token arrives, hence the null
                             // checks there.
                             mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
                            mTuyaActivator.start();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Token errors pass their code straight to onConfigFailure, so a "1007"
                        // here takes the same branch as one from the activator.
                        onConfigFailure(errorCode, errorMsg);
                    }
                });
    }

    @Override
    protected void onConfigFailure(String errorCode, String error) {
        // A "1007" code leaves the activator running and takes the success-side path. On
        // GatewayListActivity the first one sends page 40001 and sets isNotifyActiveSuccess, and a
        // second one sends sendDevConfigSuccessUpdate. On FreeScanDeviceBindActivity the fragment
        // gets showConfigStatus(bundle, true).
        if ("1007".equals(errorCode)) {
            if (mActivity instanceof GatewayListActivity) {
                if (isNotifyActiveSuccess) {
                     TuyaConfigEventSender.sendDevConfigSuccessUpdate();
                } else {
                    TuyaConfigEventSender.sendDevConfigChangePage(40001);
                    isNotifyActiveSuccess = true;
                }
            } else if (mActivity instanceof FreeScanDeviceBindActivity) {
                if (mFragment instanceof FreeScanGatewayBindFragment) {
                    bundle.putString("configId", configId);
                    ((FreeScanGatewayBindFragment) mFragment).showConfigStatus(bundle, true);
                }
            }
        }else {
            // Every other code stops the activator, if one was started, before telling the host.
            if(mTuyaActivator!=null){
                mTuyaActivator.stop();
            }
            if (mActivity instanceof GatewayListActivity) {
                // GatewayListPresenter maps 40002 to its failure dialog.
                TuyaConfigEventSender.sendDevConfigChangePage(40002);
            } else if (mActivity instanceof FreeScanDeviceBindActivity) {
                // A new bundle drops anything earlier calls put in the shared one, so only
                // configId reaches the failure status.
                bundle = new Bundle();
                bundle.putString("configId", configId);
                ((FreeScanGatewayBindFragment) mFragment).showConfigStatus(bundle, false);
            }
        }
    }

    @Override
    public void stopConfig() {
        // mStop is set first so any token or activator callback still in flight returns early.
        mStop = true;
        if (mTuyaActivator!=null){
            mTuyaActivator.stop();
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    protected void jumpToFirstPage() {
        // GatewayListPresenter answers 30003 by clearing its fragments.
        TuyaConfigEventSender.sendDevConfigChangePage(30003);
    }

    @Override
    public void onConfigSuccess(String devId) {
        // Base success handling runs before the host is switched; on GatewayListActivity, page
        // 40001 makes GatewayListPresenter show GatewayBindDeviceSuccessFragment.
        super.onConfigSuccess(devId);
        if (mActivity instanceof GatewayListActivity) {
            TuyaConfigEventSender.sendDevConfigChangePage(40001);
        } else if (mActivity instanceof FreeScanDeviceBindActivity) {
             if (mFragment instanceof FreeScanGatewayBindFragment){
                bundle.putString("configId", configId);
                ((FreeScanGatewayBindFragment) mFragment).showConfigStatus(bundle, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The activator is released before the base class tears down; it is null if no token ever
        // arrived.
        if (mTuyaActivator!=null){
            mTuyaActivator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void confirmStopConfig() {
        super.confirmStopConfig();
        // Only after a "1007" has already sent GatewayListActivity its first page change, and only
        // while the base flag mCancelConfigDialog is false, does confirming the stop also close
        // earlier activities.
        if (!mCancelConfigDialog && isNotifyActiveSuccess) {
            ActivityUtils2.finishLastActivities(2);
        }
    }
}
