/*
 * Holds one geofence as AbsGeoFenceService.addGeoFence takes it, filled field by field through
 * setters.
 */
package com.tuya.smart.map.bean;

/**
 * A geofence: its centre, address, radius and id.
 */
public class LocationInfo {
    /**
     * The centre's coordinates are not range-checked here, and each stays 0 until set.
     */
    private double lat;
    private double lng;
    private String address;
    private int geoFenceRadius;
    private String geoFenceId;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGeoFenceRadius(int geoFenceRadius) {
        this.geoFenceRadius = geoFenceRadius;
    }

    public void setGeoFenceId(String geoFenceId) {
        this.geoFenceId = geoFenceId;
    }
}
