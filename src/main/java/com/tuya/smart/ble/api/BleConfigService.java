package com.tuya.smart.ble.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The Bluetooth module's scan for devices to set up.
 */
public abstract class BleConfigService extends MicroService {
    public abstract void startLeScan(boolean isFirstScan, OnScanListener listener);

    public abstract void stopLeScan();

    /**
     * How a Bluetooth setup went (status 1 success, 2 failure): the device set up, its name, the
     * failure's code and message, and the details of a device bound already.
     */
    /**
     * The presenter that checks for and runs a firmware upgrade of the Bluetooth device.
     */
    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);

    public abstract void sendConfigProcess(String devId, String uuid, int status, String name, String code, String msg, ConfigErrorBean errorBean);
}
