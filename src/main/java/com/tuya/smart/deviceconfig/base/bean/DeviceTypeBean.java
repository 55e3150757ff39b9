package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * A device type that can be added: its link modes (1 EZ, 2 AP, 4 camera QR code, 7 Bluetooth, 8
 * wired, …) and what each mode shows.
 */
public class DeviceTypeBean {
    public List<Integer> linkModes;
    public DeviceTypeConfigBean display;

    public List<Integer> getLinkModes() {
        return linkModes;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }
}
