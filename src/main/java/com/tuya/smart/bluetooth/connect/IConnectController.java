/*
 * Contract shared by the controllers that ConnectControllerFactory builds, covering device setup,
 * configuration and connection, sending data points, unbind and factory reset, firmware upgrade,
 * the data channel, RSSI requests and state queries.
 */
package com.tuya.smart.bluetooth.connect;

import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.bluetooth.response.OnBleConfigListener;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public interface IConnectController {
    /**
     * Supplies the device identity, keys, product id, schema and current dps that the other calls
     * work from.
     */
    void setInfo(boolean isBindToRegisterDevId, String devId, int deviceType, String address, String uuid, String localKey, String productUUID, String schema, Map<String, Object> dps);
    void registerBleConfigListener(OnBleConfigListener listener);
    void registerOnBLENotifyListener(OnBleNotifyListener listener);
    void unregisterOnBLENotifyListener(OnBleNotifyListener listener);
    void connectOrRegisterDevice();
    void stopConfig();
    void sendDps(String devId, String command, IResultCallback callback);
    void unbindDevice(IResultCallback callback);
    void resetFactory(IResultCallback callback);
    void deviceFirmwareUpgrade(String firmwareVersion, String path, OnBleUpgradeListener listener);
    void startDataChannel(DataChannelListener listener);
    void stopDataChannel();
    int requestRssi(BleRssiListener listener);

    int getDeviceType();
    String getDeviceId();

    void uploadCache();

    BLEDpResponseBean getAllDpBLEDpResponseBean();

    boolean isPaired();
    boolean isInConfig();
}
