// Stand-in for the smart-home cloud SDK's device group bean.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {
    private long id;
    private String name;
    private List<DeviceBean> deviceBeans = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The devices of the group.
     */
    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    /**
     * The mesh of a mesh group; the stand-in's groups are plain (type 0) and in none.
     */
    public String getMeshId() {
        return null;
    }

    public int getType() {
        return 0;
    }

    public String getLocalId() {
        return null;
    }

    public String getCategory() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public int getDisplayOrder() {
        return 0;
    }

    public int getHomeDisplayOrder() {
        return 0;
    }

    public boolean isShare() {
        return false;
    }

    public long getTime() {
        return 0;
    }

    public int getDeviceNum() {
        return deviceBeans.size();
    }
}
