/*
 * Supplies the zigsub add texts, help link and tip icon by reading the matching fields of the
 * inherited mDeviceTypeConfigBean. Each getter returns the bean's value unchanged, and getData
 * exposes that same bean. getAddBtText maps to the tip field, while getAddBtTextNext maps to the
 * add-button field.
 */
package com.tuya.smart.deviceconfig.sub.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class GWChildDevStatusModel extends DeviceStatusModel {

    public GWChildDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getZigsubAddBtText();
    }

    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getZigsubTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getZigsubHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getZigsubHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getZigsubTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
