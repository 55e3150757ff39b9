package com.tuya.smart.panel.base.bean;

/**
 * Whether a device warns when it goes offline, as the cloud lists it
 * (tuya.m.linkage.quick.function.list).
 */
public class OffLineStatusBean {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
