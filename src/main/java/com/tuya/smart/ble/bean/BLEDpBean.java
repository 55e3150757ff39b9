package com.tuya.smart.ble.bean;

/**
 * One data point a Bluetooth device reports: its id, type, length and value bytes.
 */
public class BLEDpBean {
    private int id;
    private int type;
    private int len;
    private byte[] data;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
