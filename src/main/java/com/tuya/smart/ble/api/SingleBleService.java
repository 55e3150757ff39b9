package com.tuya.smart.ble.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The Bluetooth module's single (not mesh) Bluetooth devices.
 */
public abstract class SingleBleService extends MicroService {
    public abstract Object getTuyaBleDevice(String devId);
}
