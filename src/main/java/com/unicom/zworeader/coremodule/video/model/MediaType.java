/*
 * Maps three media kinds to fixed numeric codes read through getValue.
 */
package com.unicom.zworeader.coremodule.video.model;

public enum MediaType {
    VIDEO(7),CARTOON(13),VR(15);

    private int type;

    MediaType(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }
}
