package com.tuya.smart.ble.api;

/**
 * Why a Bluetooth setup failed when the device is bound already: the device, the cloud's error
 * code and message, and the device's icon and name.
 */
public class ConfigErrorBean {
    public String devId;
    public String errorCode;
    public String errorMsg;
    public String iconUrl;
    public String name;
}
