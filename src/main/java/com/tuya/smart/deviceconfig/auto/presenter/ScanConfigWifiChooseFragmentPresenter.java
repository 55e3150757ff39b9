/*
 * Wi-Fi choice presenter whose confirm reads the SSID and password from the view and passes them,
 * with the value 8, to the inherited three-argument checkWifiInfo. Its no-argument checkWifiInfo
 * override does nothing.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class ScanConfigWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {

    public ScanConfigWifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean supportWifiScan) {
        super(context, view, fragment, supportWifiScan);

    }

    @Override
    public void confirm() {
        String ssid = mView.getSSID();
        String passWord = mView.getPwd();
        checkWifiInfo(8, ssid, passWord);
    }

    @Override
    protected void checkWifiInfo() {

    }

}
