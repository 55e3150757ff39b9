package com.tuya.smart.map.bean;

/**
 * The address found for a point: the point on the map, the full address and its part below the
 * city (district, township, street and number).
 */
public class TuyaLatLonAddress {

    private double latitude;

    private double longitude;

    private String address;

    private String subAddress;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }
}
