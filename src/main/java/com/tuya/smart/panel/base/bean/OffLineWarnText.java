package com.tuya.smart.panel.base.bean;

/**
 * The texts of the offline warning, from the cloud's client configuration (tuya.m.client.conf.get).
 */
public class OffLineWarnText {

    private String offlineSwitchRemind;

    public String getOfflineSwitchRemind() {
        return offlineSwitchRemind;
    }

    public void setOfflineSwitchRemind(String offlineSwitchRemind) {
        this.offlineSwitchRemind = offlineSwitchRemind;
    }
}
