package com.tuya.smart.dashboard.bean;

/**
 * The weather of the home's city, as the cloud answers it (tuya.p.weather.city.aggregate).
 */
public class WeatherBean {

    private String condition;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
