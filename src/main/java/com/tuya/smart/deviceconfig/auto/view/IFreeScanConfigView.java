package com.tuya.smart.deviceconfig.auto.view;

/**
 * A page that sets up the devices a free scan found.
 */
public interface IFreeScanConfigView {
    void showLoading();

    void hideLoading();

    void updateDeviceConfigStatus(String configId, boolean isSuccess);

    void updateDeviceName(String configId, String name);
}
