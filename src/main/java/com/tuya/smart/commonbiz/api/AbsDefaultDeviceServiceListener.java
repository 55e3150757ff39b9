/*
 * Implements each of OnDeviceServiceListener's nine callbacks with an empty body, so a subclass
 * overrides only those it needs. Being abstract, it is only used through a subclass.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * A device service listener that hears nothing until a subclass overrides what it wants.
 */
public abstract class AbsDefaultDeviceServiceListener implements OnDeviceServiceListener {
    /**
     * Calling super from an override here adds no behaviour, as every body is empty.
     */
    @Override
    public void onGroupAdd(long groupId) {
    }

    @Override
    public void onDeviceAdd(String devId) {
    }

    @Override
    public void onDeviceRemoved(String devId) {
    }

    @Override
    public void onDeviceNameChanged(String devId, String newName) {
    }

    @Override
    public void onGroupNameChanged(long groupId, String newName) {
    }

    @Override
    public void onGroupDissolved(long groupId) {
    }

    @Override
    public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
    }

    @Override
    public void onShareGroupChanged(List<GroupBean> groupBeans) {
    }

    @Override
    public void onShareFamilyRemoved() {
    }
}
