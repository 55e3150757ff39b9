/*
 * Guides a Bluetooth device through Wi-Fi setup using event-bus messages. The constructor attaches
 * itself to the view and registers on the bus; destroy must be called to unregister. start shows
 * the Wi-Fi chooser fragment. A switch-fragment event with status 8 replaces it with the progress
 * fragment, which is given the chosen network details and the device uuid. Config-process events
 * for this uuid are reported to the view as success or failure.
 */
package com.tuya.smart.bleconfig.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.bleconfig.activity.FreeWifiConfigProgressFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.sdk.TuyaSdk;

public class FreeWiFiConfigPresenter implements ConfigProcessEvent, IWifiContract.Presenter,
        DevConfigChangeFragmentEvent {
    private IWifiContract.View mView;
    private static final String TAG = "FreeWiFiConfigPresenter";
    private String devUUID;
    private String deviceId;
    private String deviceName;

    public FreeWiFiConfigPresenter(IWifiContract.View view, String devUUID) {
        this.mView = view;
        this.devUUID = devUUID;
        this.mView.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        ScanConfigWifiChooseFragment fragment = new ScanConfigWifiChooseFragment();
        // The 5G flag is true only when the device's config flag equals 1.
        bundle.putBoolean("is_support_5g_wifi", SingleBleServiceManager.getConfigDeviceFlag(devUUID) == 1);
        fragment.setArguments(bundle);
        bundle.putInt("config_type", TuyaConfigTypeEnum.EZ.getType());
        mView.initFragment(fragment);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        switch (eventModel.getSwitchStatus()) {
            case 8:
                Bundle bundle = eventModel.getBundle();
                if (bundle != null) {
                    Bundle bundleNet = new Bundle();
                    bundleNet.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
                    bundleNet.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
                    bundleNet.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                    bundleNet.putString("key_device_uuid", devUUID);
                    FreeWifiConfigProgressFragment progressFragment = new FreeWifiConfigProgressFragment();
                    progressFragment.setArguments(bundleNet);
                    mView.replaceFragment(progressFragment);
                }
                break;
            default:
        }
    }

    @Override
    public void onEvent(ConfigProcessEventModel eventModel) {
        L.e(TAG, "onEvent: " + eventModel);
        if (!TextUtils.equals(devUUID, eventModel.getUUID())) {
            return;
        }
        deviceId = eventModel.getDevId();
        deviceName = eventModel.getDeviceName();
        devUUID = eventModel.getUUID();
        if (eventModel.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
            mView.onConfigResult(true, "", deviceId, devUUID, deviceName);
        } else {
            mView.onConfigResult(false, "", deviceId, devUUID, deviceName);
        }
    }
}
