/*
 * Supplies the Bluetooth-specific texts, help link and tip icon for the device-add screen. It does
 * this by reading the Bt fields of the config bean held by DeviceStatusModel. Each getter passes
 * the bean's value straight through, so a missing field comes back as whatever the bean returns.
 */
package com.tuya.smart.deviceconfig.bluetooth.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

/**
 * 描述：蓝牙配网模式
 */
public class BluetoothDevStatusModel extends DeviceStatusModel {
    public BluetoothDevStatusModel(Context mContext) {
        super(mContext);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getBtAddBtText();
    }

    /**
     * The add text is the bean's Bt tip field; the separate add-button text is returned by
     * getAddBtTextNext.
     */
    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getBtTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getBtHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getBtHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getBtTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
