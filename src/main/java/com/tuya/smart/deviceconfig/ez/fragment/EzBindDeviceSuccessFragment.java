/*
 * EZ mode's result page; its devices come from the EZ manager singleton, not from the shared
 * manager's list.
 */
package com.tuya.smart.deviceconfig.ez.fragment;

import com.tuya.smart.deviceconfig.ez.presenter.EzBindDeviceManager;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The devices added in EZ mode.
 */
public class EzBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    protected List<DeviceBean> getDevList() {
        return EzBindDeviceManager.getInstance().getDevList();
    }
}
