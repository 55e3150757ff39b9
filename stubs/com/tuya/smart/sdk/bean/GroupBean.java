// Stand-in for the smart-home cloud SDK's device group bean.
package com.tuya.smart.sdk.bean;

public class GroupBean {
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
