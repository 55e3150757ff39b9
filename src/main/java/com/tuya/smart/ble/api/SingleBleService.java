package com.tuya.smart.ble.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The Bluetooth module's single (not mesh) Bluetooth devices.
 */
public abstract class SingleBleService extends MicroService {
    public abstract Object getTuyaBleDevice(String devId);

    /**
     * 10 offline, 11 linking, 12 online.
     */
    public abstract int queryOnlineStatus(String devId);

    /**
     * Scans for the device to link to it.
     */
    public abstract void addScanLinkTaskIds(String devId);

    /**
     * No Bluetooth device left to scan for.
     */
    public abstract void notifyNoneForScan();
}
