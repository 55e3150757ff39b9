package com.talletia.androidsdk.cast.bean;

/**
 * Something that happened on the local network, such as "dlna.device.online", about a device.
 */
public class DLNAEvent {

    private final String event;

    public DLNAEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
