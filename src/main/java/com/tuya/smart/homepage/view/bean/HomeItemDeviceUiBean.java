package com.tuya.smart.homepage.view.bean;

/**
 * A shortcut of an item of the list: a data point (id) of a device or group (parentId, its item's
 * id).
 */
public class HomeItemDeviceUiBean {
    private final String parentId;
    private final String id;

    public HomeItemDeviceUiBean(String parentId, String id) {
        this.parentId = parentId;
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getId() {
        return id;
    }
}
