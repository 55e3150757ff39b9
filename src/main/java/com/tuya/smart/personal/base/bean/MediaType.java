/*
 * Lists media kinds that each hold an int code from 0 to 4; parseInt turns codes 1 to 4 back into
 * their constants and any other int into NA.
 */
package com.tuya.smart.personal.base.bean;

public enum MediaType {

    PIC(1),
    VIDEO(2),
    PICS(3),
    ENCRYPT_PIC(4),
    NA(0);

    int code;

    MediaType(int code) {
        this.code = code;
    }

    public static MediaType parseInt(int integer) {
        switch (integer) {
            case 1:
                return PIC;
            case 2:
                return VIDEO;
            case 3:
                return PICS;
            case 4:
                return ENCRYPT_PIC;
            default:
                return NA;
        }
    }
}
