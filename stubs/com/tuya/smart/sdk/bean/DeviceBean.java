// Stand-in for the smart-home cloud SDK's device bean.
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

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
    /**
     * What the device is, a bit each (such as 0x80: it works with Echo).
     */
    public long attribute;
    public boolean zigBeeSubDev;
    /**
     * The device's time zone id; none when the device has not said.
     */
    public String timezoneId;
    /**
     * When the device was added (seconds since 1970).
     */
    public long activeTime;
    /**
     * The device's data points (its switches and values) by id.
     */
    public Map<String, Object> dps = new HashMap<>();

    public String getTimezoneId() {
        return timezoneId;
    }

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

    public long getAttribute() {
        return attribute;
    }

    public boolean isBluetooth() {
        return false;
    }

    /**
     * How the data points are entered (a JSON list); the stand-in's devices describe none.
     */
    public String getSchemaExt() {
        return null;
    }

    /**
     * "v" for a virtual device; the stand-in's are real.
     */
    public String getGwType() {
        return "s";
    }

    /**
     * The cloud environment the device was made in.
     */
    public String getRuntimeEnv() {
        return "prod";
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    /**
     * The stand-in's devices are reached through the cloud, none on the phone's local network.
     */
    public boolean getIsLocalOnline() {
        return false;
    }

    /**
     * The mesh (Bluetooth or Zigbee gateway) the device belongs to; the stand-in's devices are in
     * none.
     */
    public String getMeshId() {
        return null;
    }

    /**
     * The gateway a mesh device is reached through; the stand-in's devices are in no mesh.
     */
    public String getParentId() {
        return null;
    }

    public boolean isBleMesh() {
        return false;
    }

    public boolean isBlueMesh() {
        return false;
    }

    public boolean isSigMesh() {
        return false;
    }

    public String getNodeId() {
        return null;
    }

    public String getCategory() {
        return null;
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

    /**
     * The error state of the device's firmware; 0, none, for the stand-in's devices.
     */
    public long getErrorCode() {
        return 0;
    }

    /**
     * When the device last reported a data point (ms).
     */
    public long getDpMaxTime() {
        return activeTime * 1000;
    }

    public boolean isWifiDevice() {
        return !zigBeeSubDev;
    }

    public boolean isBleMeshWifi() {
        return false;
    }

    public boolean isCloudOnline() {
        return isOnline;
    }

    public boolean isVirtual() {
        return false;
    }

    /**
     * The device's place in its room's list and in the home's list; the stand-in keeps the order
     * devices were added in.
     */
    public int getDisplayOrder() {
        return 0;
    }

    public int getHomeDisplayOrder() {
        return 0;
    }

    /**
     * Whether another user shared the device with this one; the stand-in's users share none.
     */
    public boolean getIsShare() {
        return false;
    }

    public long getTime() {
        return activeTime;
    }
}
