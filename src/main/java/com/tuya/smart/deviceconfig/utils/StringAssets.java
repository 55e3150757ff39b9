package com.tuya.smart.deviceconfig.utils;

/**
 * The app's settings of the asset asset_resource.json: the name prefixes ("A|B") of the hotspots
 * devices open in AP mode.
 */
public class StringAssets {
    public String ap_mode_ssid;

    public String getAp_mode_ssid() {
        return ap_mode_ssid;
    }
}
