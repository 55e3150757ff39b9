package com.tuya.smart.ble.api;

/**
 * A Bluetooth device a scan found: its id, name, product, uuid and mac, who found it, how it is
 * set up, and its raw data.
 */
public class ScanDeviceBean {
    public String id;
    public String name;
    public String providerName;
    public String configType;
    public String productId;
    public String uuid;
    public String mac;
    public String data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getConfigType() {
        return configType;
    }

    public String getProductId() {
        return productId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }

    public String getData() {
        return data;
    }
}
