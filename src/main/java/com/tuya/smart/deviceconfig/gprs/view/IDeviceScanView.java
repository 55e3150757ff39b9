package com.tuya.smart.deviceconfig.gprs.view;

/**
 * The page that binds a GPRS or NB-IoT device.
 */
public interface IDeviceScanView {
    void hideLoading();

    /**
     * The device was bound: the page goes on to its success page.
     */
    void gotoSucc(String devId);

    void updateUUid(String uuid);

    void updateConfirm();
}
