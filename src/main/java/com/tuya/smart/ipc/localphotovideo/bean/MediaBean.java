package com.tuya.smart.ipc.localphotovideo.bean;

/**
 * A photo or video the app saved from a camera: its file, the picture shown for it, and whether
 * it is marked for deletion.
 */
public class MediaBean {
    private final String path;
    private final String iconPath;
    private boolean select;

    public MediaBean(String path, String iconPath) {
        this.path = path;
        this.iconPath = iconPath;
    }

    public String getPath() {
        return path;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
