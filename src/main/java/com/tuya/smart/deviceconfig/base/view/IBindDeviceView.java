package com.tuya.smart.deviceconfig.base.view;

/**
 * The page that follows a device being bound: found, registered in the cloud, set up.
 */
public interface IBindDeviceView {
    void showProgressAnimation();

    void showDeviceFindTip(String devId);

    void showBindDeviceSuccessTip();

    void showSuccessView();
}
