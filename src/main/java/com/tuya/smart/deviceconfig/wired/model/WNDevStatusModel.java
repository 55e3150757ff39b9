/*
 * Supplies the button texts, help link and tip icon for another adding mode from the Wc fields of
 * the inherited mDeviceTypeConfigBean. The getters match the gateway variant's getters, which read
 * Ez fields.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class WNDevStatusModel extends DeviceStatusModel {
    public WNDevStatusModel(Context ctx) {
        super(ctx);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getWcAddBtText();
    }

    /**
     * As in the Ez variant, the main button text is the tip field and the next-step text is the
     * add-button text field.
     */
    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getWcTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getWcHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getWcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getWcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
