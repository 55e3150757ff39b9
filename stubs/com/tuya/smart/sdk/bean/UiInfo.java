// Stand-in for the cloud SDK's panel of a product: its type, phase and runtime version.
package com.tuya.smart.sdk.bean;

public class UiInfo {
    public String type;
    public String phase;
    public String appRnVersion;

    public String getType() {
        return type;
    }

    public String getPhase() {
        return phase;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }
}
