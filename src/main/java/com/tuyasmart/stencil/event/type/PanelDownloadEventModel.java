package com.tuyasmart.stencil.event.type;

/**
 * How the download of a device's or group's panel goes: progress, success or failure.
 */
public class PanelDownloadEventModel {
    private final Object key;
    private int progress;
    private String errorCode;
    private String error;

    public PanelDownloadEventModel(Object key) {
        this.key = key;
        this.progress = 100;
    }

    public PanelDownloadEventModel(Object key, int progress) {
        this.key = key;
        this.progress = progress;
    }

    public PanelDownloadEventModel(Object key, String errorCode, String error) {
        this.key = key;
        this.errorCode = errorCode;
        this.error = error;
    }
}
