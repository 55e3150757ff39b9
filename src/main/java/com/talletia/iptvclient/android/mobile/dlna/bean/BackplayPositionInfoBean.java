package com.talletia.iptvclient.android.mobile.dlna.bean;

/**
 * Where a set-top box is in what it plays: the address (track URI, key=value pairs joined by &),
 * the time played (relTime, seconds) and the programme.
 */
public class BackplayPositionInfoBean {

    private final String trackURI;
    private final String relTime;
    private final String programid;

    public BackplayPositionInfoBean(String trackURI, String relTime, String programid) {
        this.trackURI = trackURI;
        this.relTime = relTime;
        this.programid = programid;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getRelTime() {
        return relTime;
    }

    public String getProgramid() {
        return programid;
    }

    @Override
    public String toString() {
        return "trackURI=" + trackURI + " relTime=" + relTime + " programid=" + programid;
    }
}
