/*
 * Ties data point "136" to the DUPLEX notify action, so the base operator class handles this point
 * for the given device under that action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpDuplex extends BaseDpOperator {

    public static final String ID = "136";

    public DpDuplex(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.DUPLEX;
    }

}
