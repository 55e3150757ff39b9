// Stand-in for the cloud SDK's product of a device: its id, its panel and what it is (capability
// 4097: a gateway).
package com.tuya.smart.sdk.bean;

public class ProductBean {
    public String id;
    public UiInfo uiInfo;
    public int capability;

    public String getId() {
        return id;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public int getCapability() {
        return capability;
    }

    /**
     * What the product is, a bit each (bit 12: a low-power device); the stand-in's products set
     * none.
     */
    public long getAttribute() {
        return 0;
    }
}
