package com.tuya.smart.family.bean;

/**
 * What an entry of a room or home list is.
 */
public enum BizParentTypeEnum {
    DEVICE(1),
    GROUP(2);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
