package com.tuya.smart.family.bean;

import java.util.List;

/**
 * A home as the family pages show it: its id, name, place (address and position), rooms, who
 * invited the user and whether the user joined (the home's status).
 */
public class FamilyBean {
    private long homeId;
    private String familyName;
    private String address;
    private double lat;
    private double lon;
    private String inviteName;
    private int familyStatus;
    private List<TRoomBean> rooms;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }

    public void setRooms(List<TRoomBean> rooms) {
        this.rooms = rooms;
    }
}
