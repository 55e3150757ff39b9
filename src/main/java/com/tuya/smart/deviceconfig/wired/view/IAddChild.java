package com.tuya.smart.deviceconfig.wired.view;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;

import java.util.List;

/**
 * The list of device types that can be added to a gateway: its page and the model that loads it.
 */
public interface IAddChild {

    interface IAddChildDevView {
        void updateList(List<DeviceTypeBean> list);

        void showToast(String msg);
    }

    interface IAddChildDevModel {
        /**
         * Loads the device types of a capability; the model's handler hears when they are in.
         */
        void requestData(int capability);

        List<DeviceTypeBean> getList();
    }
}
