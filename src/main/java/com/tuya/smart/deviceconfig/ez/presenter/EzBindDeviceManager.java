package com.tuya.smart.deviceconfig.ez.presenter;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;

/**
 * The devices and errors of the EZ setup, kept apart from the other modes'.
 */
public class EzBindDeviceManager extends BindDeviceManager {
    private static final EzBindDeviceManager sInstance = new EzBindDeviceManager();

    public static EzBindDeviceManager getInstance() {
        return sInstance;
    }
}
