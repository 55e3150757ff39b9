package com.tuya.smart.scene.base.bean;

/**
 * A known person or group of faces of the home's cameras, as the cloud answers it: its id, name and
 * kind ("GROUP", "STRANGER" or a person).
 */
public class FacePersonGroupBean {
    private String id;
    private String name;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
