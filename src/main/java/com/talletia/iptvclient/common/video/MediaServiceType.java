package com.talletia.iptvclient.common.video;

/**
 * The media service of a programme's record by its code, the number the EPG gives as
 * "mediaservices". Two of the same code are equal; toString gives the code.
 */
public final class MediaServiceType {

    private final int code;

    private MediaServiceType(int code) {
        this.code = code;
    }

    public static MediaServiceType valueOf(int code) {
        return new MediaServiceType(code);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaServiceType && ((MediaServiceType) other).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
