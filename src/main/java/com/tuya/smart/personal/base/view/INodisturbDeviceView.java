package com.tuya.smart.personal.base.view;

import com.tuya.smart.personal.base.bean.nodisturb.NodisturbDevicesBean;

import java.util.ArrayList;

/**
 * The page that picks the devices a do-not-disturb period covers.
 */
public interface INodisturbDeviceView {
    void refreshDeviceList(ArrayList<NodisturbDevicesBean> devices);
}
