package com.tuya.smart.deviceconfig.base.bean;

/**
 * The name and icon of a product, from the cloud.
 */
public class ProductInfoBean {
    public String name;
    public String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
