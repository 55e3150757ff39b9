/*
 * Supplies the 433 sub-device add texts, help link and tip icon by reading the sub433 fields of
 * the inherited mDeviceTypeConfigBean. Each getter returns the bean's value unchanged, and getData
 * exposes that same bean. getAddBtText maps to the tip field, while getAddBtTextNext maps to the
 * add-button field.
 */
package com.tuya.smart.deviceconfig.sub.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class GW433ChildDevStatusModel extends DeviceStatusModel {

    public GW433ChildDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getSub433AddBtText();
    }

    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getSub433Tip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getSub433HelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getSub433HelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getSub433TipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
