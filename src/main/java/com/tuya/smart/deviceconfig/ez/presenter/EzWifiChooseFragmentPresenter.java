/*
 * Wi-Fi chooser presenter for EZ mode. It passes construction through unchanged and validates the
 * chosen network with the base checkWifiInfo overload, given 8 plus the current ssid and passWord.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class EzWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {

    @Override
    protected void checkWifiInfo() {
        checkWifiInfo(8, ssid, passWord);
    }

    public EzWifiChooseFragmentPresenter(Context context, IWifiChooseView wifiChooseView, BaseFragment baseFragment, boolean support5GWifi) {
        super(context, wifiChooseView, baseFragment, support5GWifi);
    }
}
