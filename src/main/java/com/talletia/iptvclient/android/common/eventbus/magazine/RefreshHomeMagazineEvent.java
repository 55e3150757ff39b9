package com.talletia.iptvclient.android.common.eventbus.magazine;

/**
 * Tells the magazine pages what changed: the home magazines, or the magazine being made.
 */
public class RefreshHomeMagazineEvent {

    public enum RefreshHomeMagazineEventType {
        REFRESH_HOME_MAGAZINE, REFRESH_CREATE_MAGAZINE
    }

    private final RefreshHomeMagazineEventType eventType;

    public RefreshHomeMagazineEvent(RefreshHomeMagazineEventType eventType) {
        this.eventType = eventType;
    }

    public RefreshHomeMagazineEventType getEventType() {
        return eventType;
    }
}
