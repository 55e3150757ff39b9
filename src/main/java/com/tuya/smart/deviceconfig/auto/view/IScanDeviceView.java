package com.tuya.smart.deviceconfig.auto.view;

import android.graphics.Rect;

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;

/**
 * The free scan: the devices found, placed where they show, and the state of Wi-Fi and Bluetooth.
 */
public interface IScanDeviceView extends IFreeScanConfigView {
    void showScanResult(DeviceScanConfigBean configBean, Rect rect);

    void useOtherWifi();

    void updateWifiOpenView(boolean isOpen);

    void updateBlueOpenView(boolean isOpen);

    void updateBlueMeshSubDevicesResult(boolean isShow, String configId, int successNum, int allNum);
}
