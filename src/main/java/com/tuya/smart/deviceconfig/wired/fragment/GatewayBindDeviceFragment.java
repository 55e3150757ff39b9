package com.tuya.smart.deviceconfig.wired.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayDevBindPresenter;

/**
 * Binds the wired gateway of the arguments ("hgwBean") to the current home.
 */
public class GatewayBindDeviceFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new GatewayDevBindPresenter(getActivity(), this, this);
    }
}
