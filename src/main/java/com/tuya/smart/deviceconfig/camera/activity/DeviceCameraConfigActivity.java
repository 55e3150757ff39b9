/*
 * Camera QR code setup screen; it only supplies the camera presenter to the base activity.
 */
package com.tuya.smart.deviceconfig.camera.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.camera.presenter.DeviceCameraConfigPresenter;

/**
 * Adds a device in camera QR code mode.
 */
public class DeviceCameraConfigActivity extends BaseDeviceConfigActivity {

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceCameraConfigPresenter(context, view);
    }
}
