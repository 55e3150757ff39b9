package com.tuya.smart.ble.api;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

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

    /**
     * What a Bluetooth scan record is to the module: null when it is none of its devices.
     */
    public abstract String scanFilter(byte[] scan, String devName, String address);

    /**
     * Sets up the device of the uuid in the home; with Wi-Fi settings ("ssid", "password",
     * "token") for a device of both Bluetooth and Wi-Fi, with none (null) for Bluetooth alone.
     */
    public abstract void startBleConfig(long homeId, String uuid, Map<String, Object> params);

    public abstract void stopBleConfig(String uuid);

    /**
     * How the device of the uuid is set up; 0 when nothing is known of it.
     */
    public abstract int getConfigDeviceFlag(String uuid);

    /**
     * Reads the device's signal strength; the listener gets it.
     */
    public abstract void readBleRssi(String devId, BleRssiListener listener);

    /**
     * The device's data points as a JSON object of their ids and values, or null.
     */
    public abstract String getDeviceAllDps(String devId);
}
