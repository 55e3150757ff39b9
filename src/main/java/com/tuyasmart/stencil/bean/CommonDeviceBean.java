package com.tuyasmart.stencil.bean;

/**
 * A device as the cloud answers a binding: its id.
 */
public class CommonDeviceBean {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
