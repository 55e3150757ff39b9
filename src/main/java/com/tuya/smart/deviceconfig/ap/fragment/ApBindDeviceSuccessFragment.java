/*
 * Fills the shared success page with the devices held by the bind manager singleton.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The devices added in AP mode.
 */
public class ApBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    /**
     * Nothing is cached here; each call reads whatever the manager holds at that moment.
     */
    @Override
    protected List<DeviceBean> getDevList() {
        return BindDeviceManager.getInstance().getDevList();
    }
}
