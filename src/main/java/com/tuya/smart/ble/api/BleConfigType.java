package com.tuya.smart.ble.api;

/**
 * What a Bluetooth scan found: a single Bluetooth device or a mesh one, and whether it is set up
 * alone or together with others.
 */
public enum BleConfigType {
    PROVIDER_SINGLE_BLE("SingleBleProvider"), PROVIDER_MESH("MeshProvider"),
    CONFIG_TYPE_SINGLE("config_type_single"), CONFIG_TYPE_TOGETHER("config_type_together");

    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
