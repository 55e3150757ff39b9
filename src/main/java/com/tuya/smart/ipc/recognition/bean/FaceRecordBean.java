package com.tuya.smart.ipc.recognition.bean;

/**
 * A time a camera recognised a face, as the cloud's AI face API lists it.
 */
public class FaceRecordBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
