package com.tuya.smart.ble.api;

/**
 * Told the signal strength of a Bluetooth device once it is read.
 */
public interface BleRssiListener {
    void onResult(boolean success, int rssi);
}
