package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Told when devices and groups of the current family come, go, are renamed or shared.
 */
public interface OnDeviceServiceListener {
    void onGroupAdd(long groupId);

    void onDeviceAdd(String devId);

    void onDeviceRemoved(String devId);

    void onDeviceNameChanged(String devId, String newName);

    void onGroupNameChanged(long groupId, String newName);

    void onGroupDissolved(long groupId);

    void onShareDeviceChanged(List<DeviceBean> deviceBeans);

    void onShareGroupChanged(List<GroupBean> groupBeans);

    void onShareFamilyRemoved();
}
