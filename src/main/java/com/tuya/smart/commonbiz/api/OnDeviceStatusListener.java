package com.tuya.smart.commonbiz.api;

/**
 * Hears of a device's data points, online state and details.
 */
public interface OnDeviceStatusListener {
    void onDpUpdate(String devId, String dps);

    void onStatusChanged(String devId, boolean online);

    void onDevInfoUpdate(String devId);
}
