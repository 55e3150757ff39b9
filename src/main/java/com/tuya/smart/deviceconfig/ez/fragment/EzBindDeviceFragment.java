/*
 * EZ mode's bind page; only the presenter differs from the shared bind page.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.ez.presenter.EzBindDevicePresenter;

/**
 * Binds the device in EZ mode.
 */
public class EzBindDeviceFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new EzBindDevicePresenter(getActivity(), this, this);
    }
}
