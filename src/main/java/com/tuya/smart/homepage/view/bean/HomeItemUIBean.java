package com.tuya.smart.homepage.view.bean;

import com.tuya.smart.homepage.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group as the home's list shows it: its id ("dev-" or "group-" and the client's id),
 * title, icon, whether it is online and shared, the rooms it is in (the last one's name shown), a
 * status line, its switch state (1 on, 2 off, 0 none), its shortcuts and whether they all show,
 * the warning it shows (none on the stand-in's devices).
 */
public class HomeItemUIBean implements IHomeUIItem {
    private String id;
    private String title;
    private String iconUrl;
    private boolean online;
    private boolean share;
    private String roomBelong = "";
    private final List<Long> roomBelongList = new ArrayList<>();
    private String statusTip = "";
    private int switchStatus;
    private final List<HomeItemDeviceUiBean> subItems = new ArrayList<>();
    private boolean showAllSubItems;
    private MonitorUIBean monitorUIBean;

    public static boolean isDevice(String uiBeanId) {
        return ConfigUtil.isDevice(uiBeanId);
    }

    public static boolean isGroup(String uiBeanId) {
        return ConfigUtil.isGroup(uiBeanId);
    }

    public boolean isGroup() {
        return isGroup(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public List<HomeItemDeviceUiBean> getSubItems() {
        return subItems;
    }

    public boolean isShowAllSubItems() {
        return showAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        this.showAllSubItems = showAllSubItems;
    }

    public MonitorUIBean getMonitorUIBean() {
        return monitorUIBean;
    }
}
