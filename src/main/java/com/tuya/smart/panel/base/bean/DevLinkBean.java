package com.tuya.smart.panel.base.bean;

/**
 * A device kept in step with another, as the cloud lists it (tuya.m.linkage.dev.sync.query).
 */
public class DevLinkBean {

    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
