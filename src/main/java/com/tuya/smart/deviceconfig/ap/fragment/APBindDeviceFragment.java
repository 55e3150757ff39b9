/*
 * Gives the shared bind fragment an AP-mode presenter, and the fragment drives binding through it.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.ap.presenter.APBindDevicePresenter;

/**
 * Binds the device in AP mode.
 */
public class APBindDeviceFragment extends BindDeviceFragment {

    /**
     * The fragment passes itself for both of the presenter's view-side parameters.
     */
    @Override
    protected BindDevicePresenter initPresenter() {
        return new APBindDevicePresenter(getActivity(), this, this);
    }
}
