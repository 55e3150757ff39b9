/*
 * Names numeric codes for upgrade prompts and OTA events, and to() turns a raw code back into its
 * constant.
 */
package com.tuya.smart.panel.newota.contants;

public enum UpgradeTypeEnum {

    HAS_REMIND_UPGRADE(0),//提醒升级
    HAS_FORCE_UPGRADE(2),
    HAS_CHECK_UPGRADE(3),
    OTA_START(10),
    OTA_PROGRESS(11),
    OTA_SUCCESS(12),
    OTA_FAILED(13),
    OTA_TIMEOUT(14);


    private int type;

    UpgradeTypeEnum(int type) {
        this.type = type;
    }

    /**
     * Returns null for any code without a constant, for example 1 or anything from 4 to 9.
     */
    public static UpgradeTypeEnum to(int type) {
        for (UpgradeTypeEnum upgradeTypeEnum : UpgradeTypeEnum.values()) {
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
