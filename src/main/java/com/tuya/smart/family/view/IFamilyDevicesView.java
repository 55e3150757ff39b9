package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;

import java.util.List;

/**
 * The page that orders the devices of a home.
 */
public interface IFamilyDevicesView {
    void getFamilyDevices(List<DeviceInRoomBean> list);

    void getFamilyDevicesFail();

    void updateFamilyDevicesListSuccess();

    void updateFamilyDevicesListFail(String errorCode, String error);
}
