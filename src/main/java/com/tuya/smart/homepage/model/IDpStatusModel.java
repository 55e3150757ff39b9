package com.tuya.smart.homepage.model;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Setting data points of the home list's devices and groups (by their items' ids): 0 sent, -1 no
 * such client or no device service, -2 refused (a group with no devices, a device of another
 * environment).
 */
public interface IDpStatusModel {
    GroupBean getOriginalData(String id);

    IClientParseBean getDeviceParseBean(String id);

    int requestDpGroupOperate(String id, String dps);

    int requestDpOperate(String id, String dps);
}
