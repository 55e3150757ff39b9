/*
 * Camera mode's bind page; only the presenter differs from the shared bind page.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.camera.presenter.CameraBindDevicePresenter;

/**
 * Binds the device in camera QR code mode.
 */
public class CameraBindDeviceFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        // This fragment is passed as both view arguments of the presenter.
        return new CameraBindDevicePresenter(getActivity(), this, this);
    }
}
