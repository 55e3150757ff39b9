/*
 * Supplies the button texts, help link and tip icon for one device-adding mode by reading the Ez
 * fields of the inherited mDeviceTypeConfigBean. Each getter returns that bean's value unchanged.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class GWDevStatusModel extends DeviceStatusModel {
    public GWDevStatusModel(Context ctx) {
        super(ctx);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getEzAddBtText();
    }

    /**
     * The main button text comes from the tip field, while getAddBtTextNext uses the add-button
     * text field.
     */
    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getEzTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getEzHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getEzHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getEzTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
