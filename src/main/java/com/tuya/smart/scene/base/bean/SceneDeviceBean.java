package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group a scene can use, as the device picker lists it: its names, icon (or the
 * default icon's name), when it was added, the rooms it is in (-1: all devices) and the room's
 * name. Two entries are the same when they are the same group, or the same device.
 */
public class SceneDeviceBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String defaultUrl;
    private long time;
    private String roomName;
    private final List<Long> roomBelongList = new ArrayList<>();
    private boolean group;
    private long groupId;
    private String groupName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SceneDeviceBean)) {
            return false;
        }
        SceneDeviceBean other = (SceneDeviceBean) o;
        if (group != other.group) {
            return false;
        }
        return group ? groupId == other.groupId : TextUtils.equals(devId, other.devId);
    }

    @Override
    public int hashCode() {
        return group ? (int) (groupId ^ (groupId >>> 32)) : (devId == null ? 0 : devId.hashCode());
    }
}
