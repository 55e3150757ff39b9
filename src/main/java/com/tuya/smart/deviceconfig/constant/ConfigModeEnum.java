package com.tuya.smart.deviceconfig.constant;

/**
 * How a device type joins: as a Zigbee sub-device of a gateway, or a 433 MHz one.
 */
public enum ConfigModeEnum {
    ZIGSUB(5), SUB433(9);

    private final int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
