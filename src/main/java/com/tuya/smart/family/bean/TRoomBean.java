package com.tuya.smart.family.bean;

/**
 * A room of a home as the family pages show it: its id and name.
 */
public class TRoomBean {
    private long roomId;
    private String name;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
