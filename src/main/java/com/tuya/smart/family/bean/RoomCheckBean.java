package com.tuya.smart.family.bean;

/**
 * A room offered for a home (a default or recommended room), as the cloud lists it: its name.
 */
public class RoomCheckBean {
    public String name;
}
