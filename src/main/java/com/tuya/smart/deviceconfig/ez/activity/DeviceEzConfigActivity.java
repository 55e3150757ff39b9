/*
 * EZ setup screen; it only supplies the EZ presenter to the base activity.
 */
package com.tuya.smart.deviceconfig.ez.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.ez.presenter.DeviceEzConfigPresenter;

/**
 * Adds a device in EZ (smart) mode.
 */
public class DeviceEzConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceEzConfigPresenter(context, view);
    }
}
