package com.tuya.smart.panel.base.bean;

/**
 * The multi-control groups of a device, as the cloud answers them
 * (tuya.m.linkage.multi.control.list).
 */
public class DeviceSyncControlBean {

    /**
     * A device of a multi-control group: the name the group gives it, its own name and its icon.
     */
    public static class DeviceInfo {
        private String name;
        private String devName;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
