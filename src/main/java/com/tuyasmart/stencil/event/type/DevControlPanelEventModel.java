package com.tuyasmart.stencil.event.type;

/**
 * Asks the home to open the control panel of a device (the gateway gwId) once it shows up.
 */
public class DevControlPanelEventModel {
    private final String gwId;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }
}
