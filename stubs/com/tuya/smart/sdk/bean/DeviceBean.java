// Stand-in for the smart-home cloud SDK's device bean.
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    public String devId;
    public String name;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }
}
