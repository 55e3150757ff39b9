/*
 * Success page for wired gateway binding. It reads the bound devices from the GWBindDeviceManager
 * singleton, which is kept apart from the managers of other modes.
 */
package com.tuya.smart.deviceconfig.wired.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.wired.presenter.GWBindDeviceManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The wired gateways added.
 */
public class GatewayBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    protected List<DeviceBean> getDevList() {
        return GWBindDeviceManager.getInstance().getDevList();
    }
}
