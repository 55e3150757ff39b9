/*
 * Bluetooth setup screen; it only supplies the Bluetooth presenter to the base activity.
 */
package com.tuya.smart.deviceconfig.bluetooth.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.bluetooth.presenter.DeviceBluetoothConfigPresenter;

/**
 * Adds a device in Bluetooth mode.
 */
public class DeviceBluetoothConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceBluetoothConfigPresenter(context, view);
    }
}
