package com.talletia.androidsdk.cast.bean;

/**
 * A set-top box found on the local network (a DLNA renderer): its unique device name (UDN), the
 * name it announces, its MAC address and the box's own name.
 */
public class Device {

    private final String udn;
    private final String friendlyName;
    private final String macAddress;
    private final String stbName;

    public Device(String udn, String friendlyName, String macAddress, String stbName) {
        this.udn = udn;
        this.friendlyName = friendlyName;
        this.macAddress = macAddress;
        this.stbName = stbName;
    }

    public String getUDN() {
        return udn;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSTBName() {
        return stbName;
    }
}
