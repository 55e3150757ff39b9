/*
 * Holds the identifiers a panel is opened with and classifies the panel lazily from SDK data. A
 * positive group ID selects the group lookup; otherwise the device ID is looked up. The type is
 * cached after the first call, so later SDK changes do not alter it.
 */
package com.tuya.smart.panel.reactnative.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {
    private String mDeviceID;
    private long mGroupID;
    private Integer mType;
    private boolean mIsVDevice;
    private boolean mIsShareData;

    private PanelConfig(String deviceID, long groupID, boolean isVDevice, boolean isShareData) {
        this.mDeviceID = deviceID;
        this.mGroupID = groupID;
        this.mIsVDevice = isVDevice;
        this.mIsShareData = isShareData;
    }

    // 1: mesh device, 2: mesh group, 3: smart group, 4: smart device
    public int getPanelType() {
        // mType is an Integer so that null can mean not yet computed. It is filled on the first
        // call and returned unchanged afterwards.
        if (mType == null) {
            mType = 0;
            // The builder's default of -1 means no group, so a group ID of zero or below takes the
            // device branch.
            if (mGroupID > 0) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupID);
                if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())) {
                    // For a group with a mesh ID, a group type of 1 gives 2 (mesh group) and any
                    // other type gives 3 (smart group). For example, a non-empty mesh ID with
                    // getType() 1 yields 2.
                    mType = groupBean.getType() == 1 ? 2 : 3;
                } else {
                    // A group missing from the SDK cache, or one without a mesh ID, counts as a
                    // smart group (3).
                    mType = 3;
                }
            } else {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceID);
                // An unknown device, or one that is not BLE mesh, counts as a smart device (4).
                mType = deviceBean != null && deviceBean.isBleMesh() ? 1 : 4;
            }
        }

        return mType;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public long getGroupID() {
        return mGroupID;
    }

    public boolean isVDevice() {
        return mIsVDevice;
    }

    public boolean isShareData() {
        return mIsShareData;
    }

    public static class Builder {
        String mDeviceID;
        long mGroupID;
        boolean mIsVDevice;
        boolean mIsShareData;

        public Builder() {
            // With -1 as the default, a config built without setGroupID is classified by its
            // device.
            this.mGroupID = -1;
        }

        public Builder setDeviceID(String deviceID) {
            this.mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            this.mGroupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            this.mIsVDevice = isVDevice;
            return this;
        }

        public Builder setIsShareData(boolean isShareData) {
            this.mIsShareData = isShareData;
            return this;
        }

        /**
         * No field is checked here; a missing device ID only shows up later, when the type is
         * computed.
         */
        public PanelConfig build() {
            return new PanelConfig(mDeviceID, mGroupID, mIsVDevice, mIsShareData);
        }
    }

}
