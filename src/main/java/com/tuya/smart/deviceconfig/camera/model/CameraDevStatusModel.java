/*
 * Supplies the camera QR-mode texts, help link and tip icon for the device-add screen by reading
 * the Qc fields of the config bean held by DeviceStatusModel. Each getter is a direct pass-through
 * of the bean value.
 */
package com.tuya.smart.deviceconfig.camera.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

/**
 * 描述：摄像机配网模式
 */
public class CameraDevStatusModel extends DeviceStatusModel {
    public CameraDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getQcAddBtText();
    }

    /**
     * The add text is the bean's Qc tip field; the separate add-button text is returned by
     * getAddBtTextNext.
     */
    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getQcTip();
    }


    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getQcHelpBtText();
    }


    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getQcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getQcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
