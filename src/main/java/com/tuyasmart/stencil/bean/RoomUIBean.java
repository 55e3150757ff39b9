package com.tuyasmart.stencil.bean;

/**
 * A room of the home as a device picker lists it (id -1: all devices).
 */
public class RoomUIBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
