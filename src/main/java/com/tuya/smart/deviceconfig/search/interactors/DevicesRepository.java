package com.tuya.smart.deviceconfig.search.interactors;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

/**
 * The device types the cloud finds by name, and whether it can search them.
 */
public interface DevicesRepository {
    void getNetDevicesByKeyword(String keyword, int pageNo, int pageSize, GetDevicesListCallback getDevicesListCallback);

    void getIsSupportSearch(SupportSearchCallback supportSearchCallback);

    interface GetDevicesListCallback {
        void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);

        void onGetDevicesFailure();
    }

    interface SupportSearchCallback {
        void isSupport(boolean support);
    }
}
