// Stand-in for the smart-home cloud SDK's home (family) bean.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private long homeId;
    private String name;
    private boolean admin;
    private double lon;
    private double lat;
    private String geoName;
    /**
     * 1 invited (not answered yet), 2 joined, 3 declined; the stand-in's homes are the user's own.
     */
    private int homeStatus = 2;
    private String inviteName;
    private List<DeviceBean> deviceList = new ArrayList<>();
    private List<GroupBean> groupList = new ArrayList<>();
    private final List<RoomBean> rooms = new ArrayList<>();

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Where the home is, as its owner named the place.
     */
    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    /**
     * Who invited the user into the home; nobody for the user's own homes.
     */
    public String getInviteName() {
        return inviteName;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    /**
     * The devices and groups other users shared with the home; the stand-in's users share none.
     */
    public List<DeviceBean> getSharedDeviceList() {
        return new ArrayList<>();
    }

    public List<GroupBean> getSharedGroupList() {
        return new ArrayList<>();
    }
}
