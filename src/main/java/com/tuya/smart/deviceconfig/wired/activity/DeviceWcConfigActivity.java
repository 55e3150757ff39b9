/*
 * Wired-mode setup page. It reuses BaseDeviceConfigActivity and only supplies the presenter, a
 * DeviceWNConfigPresenter.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.wired.presenter.DeviceWNConfigPresenter;

/**
 * Adds a device in wired (cable) mode.
 */
public class DeviceWcConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Each call builds a new presenter from the given context and view.
        return new DeviceWNConfigPresenter(context, view);
    }
}
