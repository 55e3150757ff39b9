package com.tuya.smart.deviceconfig.wired.presenter;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;

/**
 * The gateways and errors of the wired gateway setup, kept apart from the other modes'.
 */
public class GWBindDeviceManager extends BindDeviceManager {
    private static final GWBindDeviceManager sInstance = new GWBindDeviceManager();

    public static GWBindDeviceManager getInstance() {
        return sInstance;
    }
}
