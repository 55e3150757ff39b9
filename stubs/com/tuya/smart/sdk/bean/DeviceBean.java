// Stand-in for the smart-home cloud SDK's device bean.
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    public String devId;
    public String name;
    public boolean isOnline;
    public String productId;
    public String uuid;
    public String ui;
    public String uiType;
    public String uiPhase;
    public String appRnVersion;
    public ProductBean productBean;
    public String iconUrl;
    public int devAttribute;
    public boolean zigBeeSubDev;
    /**
     * When the device was added (seconds since 1970).
     */
    public long activeTime;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    /**
     * The panel, "<uiId>_<version>"; none for a device without one.
     */
    public String getUi() {
        return ui;
    }

    public String getUiType() {
        return uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * What the device can do for others, a bit each (such as helping new devices join).
     */
    public int getDevAttribute() {
        return devAttribute;
    }

    public boolean isBluetooth() {
        return false;
    }

    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
