package com.tuya.smart.deviceconfig.base.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * A device the free scan found: its id in the scan, name and icon, kind (1 Wi-Fi device that
 * joined, 2/6 Bluetooth, 3 wired gateway, 4/5/7 mesh, 8 gateway sub-device), how its setup went,
 * and what the scan has of it (the device, the gateway, the mesh data).
 */
public class DeviceScanConfigBean {
    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;
    private int deviceType;
    private int configStatus;
    private DeviceBean deviceBean;
    private GwInfoBean gwInfoBean;
    private ArrayList<String> data;
    private String extra;

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public GwInfoBean getGwInfoBean() {
        return gwInfoBean;
    }

    public void setGwInfoBean(GwInfoBean gwInfoBean) {
        this.gwInfoBean = gwInfoBean;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
