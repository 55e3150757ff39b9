package com.tuya.smart.ipc.recognition.bean;

/**
 * A face a camera saw that the user has not sorted yet: its id, the picture of the scene and of the
 * face (encrypted with the key given, if any), when and by which camera it was taken.
 */
public class FacePhoto {
    private String id;

    private String scenePath;

    private String facePath;

    private long createTime;

    private String devName;

    private String encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScenePath() {
        return scenePath;
    }

    public void setScenePath(String scenePath) {
        this.scenePath = scenePath;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
