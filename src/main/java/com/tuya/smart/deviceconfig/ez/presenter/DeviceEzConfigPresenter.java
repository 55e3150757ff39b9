/*
 * Drives EZ-mode setup at the activity level: starting shows the EZ Wi-Fi chooser. Page-switch
 * events then move between the bind, success and failure views, or back to the start. Event 8
 * copies SSID, password and token into the bind fragment's bundle and records a business log
 * entry. Each failure event raises a persisted counter. A Wi-Fi choose page event closes any
 * failure dialog and then restarts either EZ or AP setup.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.ez.fragment.EzBindDeviceFragment;
import com.tuya.smart.deviceconfig.ez.fragment.EzBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.ez.fragment.EzWifiChooseFragment;
import com.tuya.smart.deviceconfig.ez.model.EzDevStatusModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityJumper;
import unnamed.MmkvUtils;

/**
 * 类描述：EZ Mode config
 */

public class DeviceEzConfigPresenter extends DeviceConfigPresenter {
    public DeviceEzConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        showEzWifiChooseFragment();
    }

    public void showEzWifiChooseFragment() {
        EzWifiChooseFragment wifiChooseFragment = new EzWifiChooseFragment();
        mView.addFragmentWithDefaultAnimation((wifiChooseFragment));
    }

    /**
     * Opens AP setup flagged as a change from EZ mode, using request code 911 for the result. The
     * cast requires mContext to be an Activity, otherwise a ClassCastException is thrown.
     */
    public void startApConfig() {
        Intent intent = new Intent(mContext, DeviceApConfigActivity.class);
        intent.putExtra("extra_config_from_change", true);
        ActivityJumper.startActivityForResult(((Activity) mContext), intent, 911, 0, true);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new EzDevStatusModel(context);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // Codes other than 1, 2, 5 and 8 are ignored.
        switch (event.getSwitchStatus()) {
            case 1: {//切换到配网成功页面
                showSuccessView();
                break;
            }

            case 2: {//切换到配网失败页面
                // Both the AP and EZ help URLs go to the failure screen.
                String apHelpUrl = mDevStatusModel.getData().getApHelpUrl();
                String ezHelpUrl = mDevStatusModel.getData().getEzHelpUrl();

                // Read, increment, write: a stored 2 becomes 3 after this failure.
                int number = MmkvUtils.getInt("EZ_CONFIG_FAILURE_KEY");
                number++;
                MmkvUtils.putInt("EZ_CONFIG_FAILURE_KEY", number);


                startFailureActivity(1, apHelpUrl, ezHelpUrl);
                break;
            }

            case 5: {//返回配网首页面
                cancelConfig();
                break;
            }

            case 8: {//显示绑定设备界面
                showBindView(event.getBundle());
                break;
            }

        }
    }

    /**
     * Renames the event's extra_key_* entries to INTENT_CONFIG_DEV_* entries for the bind
     * fragment. A key missing from the event bundle is copied as null, and a null bundle throws.
     */
    private void showBindView(Bundle bundle) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        bundle1.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        bundle1.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        addEZFragment(bundle1);
    }

    private void showSuccessView() {
        BindDeviceSuccessFragment bindDeviceSuccessFragment = new EzBindDeviceSuccessFragment();
        showSuccessFragment(bindDeviceSuccessFragment);
    }

    private void addEZFragment(Bundle bundle) {
        // Clearing first makes the bind fragment replace the chooser instead of stacking on top of
        // it.
        mView.clearFragments();
        addFragment(new EzBindDeviceFragment(), bundle);
        ConfigBusinessLogUpdate mLogUpdate = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("config_type", "ez");
        // Continues a business log session already started, otherwise starts one with the fixed
        // identifier. Either way the entry carries config_type ez.
        if (mLogUpdate.isUpdateStart()) {
            mLogUpdate.trackUpdateBusinessLog(map);
        } else {
            mLogUpdate.startUpdateBusinessLog(map, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    @Override
    public void onEvent(final WifiChoosePageEventModel event) {
        // The failure dialog may be absent when this event arrives, hence the null check.
        if (mFailuerDialog != null) {
            mFailuerDialog.dismiss();
        }
        // The mode switch runs 50 ms later on mHandler. Event types other than AP or EZ only hide
        // the tips view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.hideConfigTipsView();
                if (event.getType() == TuyaConfigTypeEnum.AP) {
                    startApConfig();
                } else if (event.getType() == TuyaConfigTypeEnum.EZ) {
                    startConfig();
                }
            }
        }, 50);

    }
}
