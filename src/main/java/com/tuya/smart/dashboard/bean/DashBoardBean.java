package com.tuya.smart.dashboard.bean;

/**
 * A reading of the home's dashboard, as the cloud lists it (tuya.m.location.dashboard.list).
 */
public class DashBoardBean {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
