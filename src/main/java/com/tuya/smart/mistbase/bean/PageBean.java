package com.tuya.smart.mistbase.bean;

/**
 * A sub page of the Mist style configuration.
 */
public class PageBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
