/*
 * Drives the AP configuration screen by pushing fragments onto the view and reacting to
 * page-switch codes. onEventMainThread maps the codes: 9 shows the AP tip page, 10 shows the bind
 * page, 3 shows success, 4 opens the failure screen with both AP and EZ help links, and 6 cancels.
 * A WifiChoosePageEventModel restarts at Wi-Fi choose for AP, or hands off to the EZ config
 * activity.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.fragment.APBindDeviceFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApWifiChooseFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApWifiTipFragment;
import com.tuya.smart.deviceconfig.ap.model.ApDevStatusModel;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityJumper;

public class DeviceApConfigPresenter extends DeviceConfigPresenter implements DevConfigChangeFragmentEvent {

    public DeviceApConfigPresenter(Context mContext, IDeviceConfigView mView) {
        super(mContext, mView);
        // mContext must be an Activity or this cast throws. When the launching intent carries
        // extra_config_from_change, which startEzConfig sets for the EZ activity, the flow opens
        // at Wi-Fi choose at once.
        boolean isFromChange = ((Activity) mContext).getIntent().getBooleanExtra("extra_config_from_change", false);
        if (isFromChange) {
            startConfig();
        }
    }

    @Override
    public void startConfig() {
        //首先显示wifi选择
        showApWifiChooseFragment();
    }

    public void showApWifiChooseFragment() {
        ApWifiChooseFragment apWifiChooseFragment = new ApWifiChooseFragment();
        mView.addFragmentWithDefaultAnimation(apWifiChooseFragment);
    }

    public void startEzConfig() {
        Intent intent = new Intent(mContext, DeviceEzConfigActivity.class);
        // Marks the EZ activity as reached by a mode switch; it is started for result with request
        // code 911.
        intent.putExtra("extra_config_from_change", true);
        ActivityJumper.startActivityForResult((Activity) mContext, intent, 911, 0, true);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new ApDevStatusModel(context);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // Codes not listed here are ignored.
        switch (event.getSwitchStatus()) {
            //标识需要显示配网成功页
            case 3:
                showSuccessView();
                break;
            //标识需要显示配置失败页面
            case 4:
                // Both URLs come from the ApDevStatusModel bean, so the failure screen can offer
                // help for either mode.
                String apUrl = mDevStatusModel.getData().getApHelpUrl();
                String ezUrl = mDevStatusModel.getData().getEzHelpUrl();
                startFailureActivity(0, apUrl, ezUrl);
                break;
            //标识取消配置操作
            case 6:
                cancelConfig();
                break;
            //标识显示AP配网说明提示页
            case 9:
                showApWifiTipFragment(event.getBundle());
                break;
            case 10:
                showConfig(event.getBundle());
                break;
        }
    }

    private void addAPFragment(Bundle bundle) {
        // Clears existing fragments so the bind page is the only one on the view.
        mView.clearFragments();
        addFragment(new APBindDeviceFragment(), bundle);

        ConfigBusinessLogUpdate mLogUpdate = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> businessData = new HashMap<>();
        businessData.put("config_type", "ap");
        // If a business-log session is already running, config_type "ap" is only added to it;
        // otherwise a new session starts with the fixed identifier string.
        if (mLogUpdate.isUpdateStart()) {
            mLogUpdate.trackUpdateBusinessLog(businessData);
        } else {
            mLogUpdate.startUpdateBusinessLog(businessData, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void showConfig(Bundle bundle) {
        Bundle putBundle = new Bundle();
        // Renames the event's extra_key_* values to the INTENT_CONFIG_DEV_* keys handed to
        // APBindDeviceFragment. A null bundle throws here.
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        addAPFragment(putBundle);
    }

    private void showSuccessView() {
        BindDeviceSuccessFragment fragment = new ApBindDeviceSuccessFragment();
        showSuccessFragment(fragment);
    }

    /*
    * 显示AP配网介绍页面
    * */
    private void showApWifiTipFragment(Bundle bundle) {
        ApWifiTipFragment apWifiTipFragment = new ApWifiTipFragment();
        // The event bundle is passed through unchanged as the tip fragment's arguments.
        apWifiTipFragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(apWifiTipFragment);
    }

    @Override
    public void onEvent(final WifiChoosePageEventModel event) {
        // Any open failure dialog is dismissed before the mode switch.
        if (null != mFailuerDialog) {
            mFailuerDialog.dismiss();
        }
        // The switch runs 50 ms later on mHandler, after the dismiss call. A type other than AP or
        // EZ only hides the tips view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.hideConfigTipsView();
                if (event.getType() == TuyaConfigTypeEnum.AP) {
                    startConfig();
                } else if (event.getType() == TuyaConfigTypeEnum.EZ) {
                    startEzConfig();
                }
            }
        }, 50L);
    }
}
