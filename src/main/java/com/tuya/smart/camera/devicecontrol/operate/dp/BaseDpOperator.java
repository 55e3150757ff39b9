package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * One data point of a camera: its id, and the report a change of it makes (action, and sub
 * action where several data points share an action).
 */
public abstract class BaseDpOperator {

    protected final DeviceBean mDeviceBean;

    public BaseDpOperator(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
    }

    protected abstract String getDpId();

    protected abstract CameraNotifyModel.ACTION getNotifyAction();

    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.NONE;
    }
}
