package com.tuyasmart.stencil.bean.location;

/**
 * A place the phone was found: its country (letters and phone code), the language it was saved
 * under, and from a location source its city (code and name), address and GPS coordinates.
 */
public class LocationBean {
    private String countryCode;
    private String phoneCode;
    private String lang;
    private String cityCode;
    private String cityName;
    private String address;
    private double lat;
    private double lon;

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getLang() {
        return lang;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
