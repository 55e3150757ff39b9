package com.tuya.smart.ipc.recognition.adapter.item;

/**
 * A face shown in a grid: its name, picture, id, kind and picture key, and how the user has
 * sorted it.
 */
public class FaceDetectItem {

    public enum STATUS {
        UNDERMINED, DELETED_SELECTED, MERGE_SELECTED
    }

    private final String name;
    private final String path;
    private STATUS status;
    private final String id;
    private final int type;
    private final String encryption;

    public FaceDetectItem(String name, String path, STATUS status, String id, int type, String encryption) {
        this.name = name;
        this.path = path;
        this.status = status;
        this.id = id;
        this.type = type;
        this.encryption = encryption;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
