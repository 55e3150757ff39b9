package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigWifiInfoFragmentPresenter;
import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

/**
 * The Wi-Fi the scan hands to devices in pairing mode, and its password.
 */
public class ScanConfigWifiInfoFragment extends WifiChooseFragment {

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new ScanConfigWifiInfoFragmentPresenter(getActivity(), this, this, false);
    }

    @Override
    protected void AddWifiPassTextChangedListener() {
    }
}
