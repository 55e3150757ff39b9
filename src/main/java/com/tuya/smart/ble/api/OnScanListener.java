package com.tuya.smart.ble.api;

/**
 * Told how a Bluetooth scan goes and each new device it finds.
 */
public interface OnScanListener {
    void onScanStart();

    void onNewDevice(ScanDeviceBean deviceBean);

    void onScanStop();

    void onScanOver();
}
