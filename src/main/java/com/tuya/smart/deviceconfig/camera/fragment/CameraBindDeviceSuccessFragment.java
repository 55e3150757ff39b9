/*
 * Camera mode's result page, listing devices from the shared bind manager rather than a
 * mode-specific one.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The devices added in camera QR code mode.
 */
public class CameraBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    protected List<DeviceBean> getDevList() {
        return BindDeviceManager.getInstance().getDevList();
    }
}
