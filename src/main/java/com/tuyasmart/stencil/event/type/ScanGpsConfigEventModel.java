package com.tuyasmart.stencil.event.type;

/**
 * The uuid a scan of a GPRS device's code read.
 */
public class ScanGpsConfigEventModel {
    private final String uuid;

    public ScanGpsConfigEventModel(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
