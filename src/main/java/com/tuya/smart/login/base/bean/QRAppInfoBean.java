package com.tuya.smart.login.base.bean;

/**
 * The app that showed a sign-in QR code, as the cloud describes it: its name.
 */
public class QRAppInfoBean {
    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
