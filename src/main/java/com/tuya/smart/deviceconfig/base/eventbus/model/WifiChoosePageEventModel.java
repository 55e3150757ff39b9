package com.tuya.smart.deviceconfig.base.eventbus.model;

import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;

/**
 * Asks the setup screen to go (back) to the Wi-Fi page of a link mode.
 */
public class WifiChoosePageEventModel {
    private final TuyaConfigTypeEnum type;

    public WifiChoosePageEventModel(TuyaConfigTypeEnum type) {
        this.type = type;
    }

    public TuyaConfigTypeEnum getType() {
        return type;
    }
}
