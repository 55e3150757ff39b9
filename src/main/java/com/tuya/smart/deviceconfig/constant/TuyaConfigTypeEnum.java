/*
 * Enumerates device setup modes, each tied to a fixed integer code that getType returns.
 */
package com.tuya.smart.deviceconfig.constant;

public enum TuyaConfigTypeEnum{
    EZ(0),//ez模式配网
    AP(1),//AP模式配网
    QC(2),
    GW(3),
    GW_CHILD(4),//配网网关子设备
    WN(5);

    int type;

    TuyaConfigTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
