package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.camera.presenter.CameraWifiChooseFragmentPresenter;

/**
 * The Wi-Fi page of the camera QR code setup (cameras join 2.4 GHz networks only).
 */
public class CameraWifiChooseFragment extends WifiChooseFragment {

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new CameraWifiChooseFragmentPresenter(getActivity(), this, this, false);
    }

    @Override
    protected void AddWifiPassTextChangedListener() {
    }
}
