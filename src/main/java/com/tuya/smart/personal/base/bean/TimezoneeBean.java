package com.tuya.smart.personal.base.bean;

/**
 * A time zone the cloud offers: its id ("Asia/Shanghai") and the name shown.
 */
public class TimezoneeBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
