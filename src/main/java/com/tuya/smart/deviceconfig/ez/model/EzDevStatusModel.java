/*
 * Device status model for EZ mode. Each text, URL and icon getter returns the EZ-specific field of
 * the DeviceTypeConfigBean held by the base model, and getData exposes that bean itself.
 */
package com.tuya.smart.deviceconfig.ez.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class EzDevStatusModel extends DeviceStatusModel {
    public EzDevStatusModel(Context context) {
        super(context);
    }

    /**
     * The next-step label maps to the bean's EZ add-button text, while getAddBtText below maps to
     * the EZ tip text.
     */
    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getEzAddBtText();
    }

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
