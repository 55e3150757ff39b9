/*
 * Enum singleton facade for BLE device work: every method except getHomeId passes its arguments
 * straight to TuyaBleConnectorManager.getInstance() and returns that call's result unchanged. The
 * only state it keeps is homeId, which configTuyaBleDevice records before delegating and getHomeId
 * reads back. Because INSTANCE is the single enum constant, all callers share that one homeId, and
 * each new configuration call replaces the previous value.
 */
package com.tuya.smart.bluetooth.open;

import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public enum TuyaBleManager {
    INSTANCE;
    /**
     * Starts as -1, so getHomeId reports -1 until configTuyaBleDevice has been called at least
     * once.
     */
    private long homeId = -1L;


    public long getHomeId() {
        return homeId;
    }
    /**
     * add ble device to sdk. the homeId is kept for later use
     * @param homeId ...
     * @param uuid ble device uuid;
     * @param params . eg:{"pk":"<product_key>","time_zone":"+08:00","productId":"<product_id>","mac":"<mac>","uuid":"<uuid>"}
     * */
    public void configTuyaBleDevice(long homeId, String uuid, Map<String, Object> params) {
        // Stored before the delegate call, so the new id is kept even if the connector call
        // throws.
        this.homeId = homeId;

        TuyaBleConnectorManager.getInstance().configTuyaBleDevice(uuid, params);
    }

    public void configCancel(String uuid) {
        TuyaBleConnectorManager.getInstance().stopConfig(uuid);
    }

    public int getConfigFlag(String uuid) {
        return TuyaBleConnectorManager.getInstance().getConfigFlag(uuid);
    }

    /**
     * publish dps.
     * */
    public boolean publishDps(String devId, String dps, String uuid, IResultCallback iControlCallback)  {
        return  TuyaBleConnectorManager.getInstance().publishDps(devId, dps, uuid, iControlCallback);
    }

    public void removeDevice(String uuid, IResultCallback iControlCallback) {
        TuyaBleConnectorManager.getInstance().removeDevice(uuid, iControlCallback);
    }

    public void resetFactory(String uuid, IResultCallback iControlCallback) {
        TuyaBleConnectorManager.getInstance().resetFactory(uuid,iControlCallback);
    }

    /**
     * The int comes straight from the connector's requestRssi; this facade gives it no meaning of
     * its own.
     */
    public int requestRssi(String devId, BleRssiListener listener) {
        return TuyaBleConnectorManager.getInstance().requestRssi(devId, listener);
    }

    public int getBleDeviceStatus(String devId) {
        return TuyaBleConnectorManager.getInstance().getDeviceStatus(devId);
    }

    public void sendDataChannelCommand(String devId, String command, DataChannelListener listener) {
        TuyaBleConnectorManager.getInstance().sendDataChannelCommand(devId, command, listener);
    }

    public boolean deviceFirmwareUpgrade(String uuid, String version, String binPackagePath, OnBleUpgradeListener listener) {
        return TuyaBleConnectorManager.getInstance().deviceFirmwareUpgrade(uuid, version, binPackagePath, listener);
    }

    public String getAllDpsStatus(String devId) {
        // The public name differs from the delegate's: the DP status string comes from the
        // connector's getPanelInitDpsPanel.
        return TuyaBleConnectorManager.getInstance().getPanelInitDpsPanel(devId);
    }

    public boolean registerOnBLENotifyListener(String uuid, OnBleNotifyListener listener) {
        return TuyaBleConnectorManager.getInstance().registerOnBLENotifyListener(uuid, listener);
    }
    public void unregisterBLENotifyListener(String uuid,OnBleNotifyListener onBLEConfigListener) {
        TuyaBleConnectorManager.getInstance().unregisterBLENotifyListener(uuid, onBLEConfigListener);
    }

    public void notifyNoneForScan() {
        TuyaBleConnectorManager.getInstance().notifyNoneForScan();
    }

    public void addConnectTask(String idJson) {
        TuyaBleConnectorManager.getInstance().addConnectTask(idJson);
    }

    public void uploadCacheData(String devId) {
        TuyaBleConnectorManager.getInstance().uploadCacheData(devId);
    }
}
