/*
 * Carries the outcome of one device configuration attempt as an unchanging value: status, code,
 * message, error details and the device's id, UUID and name are set in the constructor and only
 * read back through getters. A raw integer status is turned into the enum with generate.
 */
package com.tuya.smart.bleconfig.event.type;

import com.tuya.smart.ble.api.ConfigErrorBean;

public class ConfigProcessEventModel {

    public enum CONFIG_STATUS {
        SUCCESS(1),
        FAIL(2);

        CONFIG_STATUS(int status) {
            this.status = status;
        }

        int status;

        public int getStatus() {
            return status;
        }
    }

    private CONFIG_STATUS mConfigStatus;
    private String mMsg;
    private String mCode;
    private ConfigErrorBean errorBean;
    private String mUUID;
    private String mDevId;
    private String deviceName;

    public ConfigErrorBean getErrorBean() {
        return errorBean;
    }

    public ConfigProcessEventModel(String id, String uuid, String deviceName, CONFIG_STATUS configStatus, String mCode, String mMsg, ConfigErrorBean errorBean) {
        mConfigStatus = configStatus;
        this.mMsg = mMsg;
        this.mCode = mCode;
        this.errorBean = errorBean;
        this.mUUID = uuid;
        this.mDevId = id;
        this.deviceName = deviceName;
    }

    public static CONFIG_STATUS generate(int status) {
        // Only an exact match of 1 yields SUCCESS; 2 and every other value, such as 0 or -1, fall
        // through to FAIL.
        return status == CONFIG_STATUS.SUCCESS.getStatus() ? CONFIG_STATUS.SUCCESS : CONFIG_STATUS.FAIL;
    }

    public CONFIG_STATUS getConfigStatus() {
        return mConfigStatus;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getDevId() {
        return mDevId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        // Prints status, message, UUID and device id only; the code, device name and error bean
        // are left out of the text.
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + mConfigStatus +
                ", mMsg='" + mMsg + '\'' +
                ", mUUID='" + mUUID + '\'' +
                ", mDevId='" + mDevId + '\'' +
                '}';
    }
}
