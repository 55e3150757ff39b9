// Stand-in for the cloud SDK's product of a device: its panel.
package com.tuya.smart.sdk.bean;

public class ProductBean {
    public UiInfo uiInfo;

    public UiInfo getUiInfo() {
        return uiInfo;
    }
}
