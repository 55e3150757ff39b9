package com.talletia.iptvclient.common.video;

/**
 * The kinds of content the EPG authorises by their codes: a live channel (2) and a catch-up
 * programme (4). toString gives the code.
 */
public enum ContentType {
    TYPE_CONTENT_TV(2),
    TYPE_CONTENT_TVOD(4);

    private final int miValue;

    private ContentType(int value) {
        this.miValue = value;
    }

    public int getIntValue() {
        return miValue;
    }

    @Override
    public String toString() {
        return String.valueOf(miValue);
    }
}
