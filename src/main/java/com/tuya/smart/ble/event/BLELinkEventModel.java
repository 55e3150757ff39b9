package com.tuya.smart.ble.event;

/**
 * A Bluetooth device came online or went offline.
 */
public class BLELinkEventModel {
    private String devId;
    private boolean online;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "BLELinkEventModel{devId='" + devId + "', online=" + online + '}';
    }
}
