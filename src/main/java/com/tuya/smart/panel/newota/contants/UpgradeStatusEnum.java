/*
 * Maps numeric upgrade status codes to named constants, and to() performs the reverse lookup from
 * a raw code.
 */
package com.tuya.smart.panel.newota.contants;

public enum UpgradeStatusEnum {
    NO_UPGRADE(0),
    NEW_UPDATE(1),
    UPGRADING(2),
    HAS_SEND_COMMAND_FOR_NB_DEVICE(5);

    private int type;

    UpgradeStatusEnum(int type) {
        this.type = type;
    }

    /**
     * Linear scan over values(); a code with no constant, such as 3 or 4, yields null, so callers
     * must check the result.
     */
    public static UpgradeStatusEnum to(int type) {
        for (UpgradeStatusEnum upgradeTypeEnum : UpgradeStatusEnum.values()) {
            if (upgradeTypeEnum.type == type) {
                return upgradeTypeEnum;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
