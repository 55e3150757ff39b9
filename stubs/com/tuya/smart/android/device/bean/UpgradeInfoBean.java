// Stand-in for the cloud SDK's firmware of one module of a device: the module type, whether an
// upgrade is there (upgradeStatus 0 none, 1 one to take, 2 upgrading), the version it would bring
// and its size in bytes, and how it is offered (upgradeType: 3 is not offered on the panel's own
// check).
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
    public int type;
    public int upgradeStatus;
    public String version;
    public String currentVersion;
    public long fileSize;
    public int upgradeType;

    public int getType() {
        return type;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getUpgradeType() {
        return upgradeType;
    }
}
