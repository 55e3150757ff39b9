// Stand-in for the cloud SDK's panel of a product: its type, "<uiId>_<version>", phase and runtime
// version.
package com.tuya.smart.sdk.bean;

public class UiInfo {
    public String type;
    public String ui;
    public String phase;
    public String appRnVersion;

    public String getType() {
        return type;
    }

    public String getUi() {
        return ui;
    }

    public String getPhase() {
        return phase;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }
}
