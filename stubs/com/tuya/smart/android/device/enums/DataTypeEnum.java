// Stand-in for the smart-home cloud SDK's types of a data point's value.
package com.tuya.smart.android.device.enums;

public enum DataTypeEnum {
    BOOLEAN("bool"), VALUE("value"), ENUM("enum"), STRING("string"), RAW("raw"), BITMAP("bitmap");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
