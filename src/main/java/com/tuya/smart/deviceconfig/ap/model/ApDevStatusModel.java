/*
 * Supplies the AP-mode button texts, help link and tip icon for the device-config status screens,
 * each read from the inherited mDeviceTypeConfigBean. getData returns that same bean, so callers
 * can also read fields outside this mapping, such as the EZ help URL.
 */
package com.tuya.smart.deviceconfig.ap.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class ApDevStatusModel extends DeviceStatusModel {

    public ApDevStatusModel(Context mContext) {
        super(mContext);
    }

    @Override
    public String getAddBtTextNext() {
        // The "next" text comes from the AP add-button field, while getAddBtText below returns the
        // AP tip text.
        return mDeviceTypeConfigBean.getApAddBtText();
    }

    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getApTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getApHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getApHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getApTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
