package com.tuya.smart.ble.api;

/**
 * Told how a transfer over a Bluetooth device's data channel ended.
 */
public interface DataChannelListener {
    void onSuccess(String msg);

    void onFail(int code, String msg);
}
