package com.tuyasmart.stencil.bean;

/**
 * The answer to adding a virtual device (DevUploadBusiness.addVirtualDevice): the id of the new
 * device.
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
