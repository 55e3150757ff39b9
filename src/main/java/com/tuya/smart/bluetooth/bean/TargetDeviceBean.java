/*
 * Plain holder for the identity, key, product and name data of one target device.
 */
package com.tuya.smart.bluetooth.bean;

import android.text.TextUtils;

public class TargetDeviceBean {

    public String devId;

    @Override
    public String toString() {
        return "TargetDeviceBean{" +
                "devId='" + devId + '\'' +
                ", localKey='" + localKey + '\'' +
                ", uuid='" + uuid + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }

    public String localKey;
    public String uuid;
    public String productId;

    public String deviceName;

    /**
     * Two beans are equal when they are the same class and their uuid strings match, with two null
     * uuids counting as equal; devId, the keys and the name are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TargetDeviceBean that = (TargetDeviceBean) o;

        return TextUtils.equals(uuid,that.uuid);
    }
}
