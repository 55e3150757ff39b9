package com.tuyasmart.stencil.bean.push;

/**
 * Whether the cloud pushes messages to this phone: "1" on, "0" off.
 */
public class PushStatusBean {
    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
