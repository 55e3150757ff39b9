/*
 * Gives the base operator data point "169" and tags its notifications as a motion-monitor action
 * with the screen-setting sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMotionDesignatedScreenSetting extends BaseDpOperator {

    public static final String ID = "169";

    public DpMotionDesignatedScreenSetting(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    /**
     * Point 168 uses the same MOTION_MONITOR action, so this sub-action is what tells the two
     * points' notifications apart.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING;
    }

}
