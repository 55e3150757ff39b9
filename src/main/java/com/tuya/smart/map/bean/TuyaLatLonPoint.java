package com.tuya.smart.map.bean;

/**
 * A point to find the address of, in GPS coordinates.
 */
public class TuyaLatLonPoint {

    public double latitude;

    public double longitude;
}
