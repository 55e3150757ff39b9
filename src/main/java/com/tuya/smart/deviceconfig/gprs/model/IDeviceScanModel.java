package com.tuya.smart.deviceconfig.gprs.model;

/**
 * Binding a GPRS device (by its uuid) or an NB-IoT device (by a pairing token).
 */
public interface IDeviceScanModel {
    void deviceGprsBind(String uuid, String timeZone);

    void deviceNbBind(long homeId, String token);

    void onDestroy();
}
