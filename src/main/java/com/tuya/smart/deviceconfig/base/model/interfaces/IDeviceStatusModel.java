package com.tuya.smart.deviceconfig.base.model.interfaces;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;

/**
 * What the first page of a link mode shows: button texts, tip, help link and tip image.
 */
public interface IDeviceStatusModel {
    String getAddBtTextNext();

    String getAddBtText();

    String getHelpBtText();

    String getHelpUrl();

    String getTipIconUrl();

    DeviceTypeConfigBean getData();
}
