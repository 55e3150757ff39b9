/*
 * Drives the camera pairing screens by reacting to page-switch events. It opens the Wi-Fi choose
 * fragment first, then swaps fragments by event code, and supplies CameraDevStatusModel for texts
 * and help links. Event bundles carry the credentials under extra_key_ssid, extra_key_pwd and
 * extra_key_token. Each handler copies them into INTENT_CONFIG_DEV_* keys before adding a
 * fragment, because the camera presenters read those names. Success and failure record results 1
 * and 2 with ConfigBusinessLogUpdate.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraConfigFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraConnectHelpFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraWifiChooseFragment;
import com.tuya.smart.deviceconfig.camera.model.CameraDevStatusModel;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceCameraConfigPresenter extends DeviceConfigPresenter {
    public DeviceCameraConfigPresenter(Context context, IDeviceConfigView mView) {
        super(context, mView);
    }

    @Override
    public void startConfig() {
        // Camera pairing begins with Wi-Fi selection; activation comes later through event 12.
        showCameraWifiChooseFragment();
    }

    public void showCameraWifiChooseFragment() {
        CameraWifiChooseFragment fragment = new CameraWifiChooseFragment();
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context mContext) {
        return new CameraDevStatusModel(mContext);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Base handling runs first for every event. Codes not listed here get no camera-specific
        // action.
        super.onEventMainThread(eventModel);
        switch (eventModel.getSwitchStatus()) {
            // Code 12 comes from CameraConfigFragmentPresenter.gotoNextInfo; codes 13 and 14 come
            // from CameraBindDevicePresenter.
            case 12:
                showConfig(eventModel.getBundle());
                break;
            case 14:
                showQRCodeCameraConfigFailure();
                break;
            case 13:
                showSuccessFragment();
                break;
            case 18:
                showQRCodeCameraConfigFragment(eventModel.getBundle());
                break;
            case 11:
                gotoQRConnectHelpActivity(eventModel.getBundle());
                break;
            case 15:
                cancelConfig();
                break;
        }
    }

    protected void showSuccessFragment() {
        CameraBindDeviceSuccessFragment fragment = new CameraBindDeviceSuccessFragment();
        mView.addFragmentWithDefaultAnimation(fragment);
        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);
    }

    private void showConfig(Bundle bundle) {
        Bundle mBundle = new Bundle();
        mBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        mBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        mBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        addQCProFragment(mBundle);
    }

    private void addQCProFragment(Bundle bundle) {
        // Existing fragments are cleared before the binding fragment is added, so earlier pages do
        // not stay beneath it.
        mView.clearFragments();
        CameraBindDeviceFragment mFragment = new CameraBindDeviceFragment();
        addFragment(mFragment, bundle);

        ConfigBusinessLogUpdate mLogUpdate = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> business = new HashMap<>();
        business.put("config_type", "qc");
        // If a business log is already running, it is continued instead of starting a second one.
        // Otherwise a new log is started with the fixed key string.
        if (mLogUpdate.isUpdateStart()) {
            mLogUpdate.trackUpdateBusinessLog(business);
        } else {
            mLogUpdate.startUpdateBusinessLog(business, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void showQRCodeCameraConfigFailure() {
        mFailuerDialog = FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext,
                mContext.getString(R.string.config_failure_title),
                "",
                LayoutInflater.from(mContext).inflate(R.layout.config_failure_tips_layout, null),
                mContext.getString(R.string.ty_share_details),
                mContext.getString(R.string.config_failure_try_again),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // Confirm closes the activity and returns true. Cancel opens help and
                        // returns false.
                        mView.finishActivity();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // The AP and EZ help URLs are read from the bean that
                        // CameraDevStatusModel.getData returns.
                        goForHelp(mDevStatusModel.getData().getApHelpUrl(), mDevStatusModel.getData().getEzHelpUrl());
                        return false;
                    }
                });
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    private void showQRCodeCameraConfigFragment(Bundle bundle) {
        CameraConfigFragment fragment = new CameraConfigFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        mBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        mBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        // helpUrl is the bean's Qc help URL, via CameraDevStatusModel.getHelpUrl.
        mBundle.putString("helpUrl", mDevStatusModel.getHelpUrl());
        addFragment(fragment, mBundle);
    }

    private void gotoQRConnectHelpActivity(Bundle bundle) {
        // Builds the same bundle as the QR page, but adds the connect-help fragment instead.
        CameraConnectHelpFragment fragment = new CameraConnectHelpFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        mBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        mBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        mBundle.putString("helpUrl", mDevStatusModel.getHelpUrl());
        addFragment(fragment, mBundle);
    }


}
