package com.tuyasmart.stencil.bean;

/**
 * The cloud's reply to adding a virtual device: the new device's id.
 */
public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
