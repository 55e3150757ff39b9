/*
 * Gives the shared device setup screen an AP-mode presenter, so the base activity's setup flow
 * runs with AP pairing.
 */
package com.tuya.smart.deviceconfig.ap.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.ap.presenter.DeviceApConfigPresenter;

/**
 * Adds a device in AP (device hotspot) mode.
 */
public class DeviceApConfigActivity extends BaseDeviceConfigActivity {

    /**
     * The base activity calls this to get its presenter. Each call builds a new one, bound to the
     * given context and view.
     */
    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceApConfigPresenter(context, view);
    }
}
