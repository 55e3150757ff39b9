// Stand-in for the smart-home cloud SDK's details of a condition: a geofence's centre, radius and
// title, a weather condition's city and temperature unit, a lock's members by name.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.Map;

public class ConditionExtraInfoBean {
    private Map<String, Double> center;
    private int radius;
    private String geotitle;
    private String cityName;
    private String tempUnit;
    private String members;

    public Map<String, Double> getCenter() {
        return center;
    }

    public void setCenter(Map<String, Double> center) {
        this.center = center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }
}
