/*
 * Supplies the GPRS texts, help link and tip icon for the device-status screen by reading the Gprs
 * fields of the mDeviceTypeConfigBean inherited from DeviceStatusModel. Every getter needs that
 * bean to be non-null, and getData returns null.
 */
package com.tuya.smart.deviceconfig.gprs.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class GprsDevStatusModel extends DeviceStatusModel {

    public GprsDevStatusModel(Context ctx) {
        super(ctx);
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return null;
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getGprsAddBtText();
    }

    @Override
    public String getAddBtText() {
        // Returns the GPRS tip text, not a button label.
        return mDeviceTypeConfigBean.getGprsTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getGprsHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getGprsHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getGprsTipIconUrl();
    }
}
