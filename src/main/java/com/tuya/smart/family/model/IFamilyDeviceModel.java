package com.tuya.smart.family.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.List;

/**
 * The devices and groups of a home, and their order in it.
 */
public interface IFamilyDeviceModel {
    void getFamilyDevicesList(long homeID);

    void sortFamilyDevices(List<DeviceAndGroupInHomeBean> list);
}
