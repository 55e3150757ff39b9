/*
 * AP-mode Wi-Fi choose presenter whose checkWifiInfo passes code 9 with the inherited ssid and
 * passWord fields to the base class overload.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class ApWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {

    public ApWifiChooseFragmentPresenter(Context mContext, IWifiChooseView mWifiChooseView, BaseFragment baseFragment, boolean supportBothWifi) {
        super(mContext, mWifiChooseView, baseFragment, supportBothWifi);
    }

    @Override
    protected void checkWifiInfo() {
        checkWifiInfo(9, ssid, passWord);
    }
}
