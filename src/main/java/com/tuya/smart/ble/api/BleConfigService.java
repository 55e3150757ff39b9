package com.tuya.smart.ble.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The Bluetooth module's scan for devices to set up.
 */
public abstract class BleConfigService extends MicroService {
    public abstract void startLeScan(boolean isFirstScan, OnScanListener listener);

    public abstract void stopLeScan();
}
