/*
 * Adds an entry for the SD-card timer settings. It is shown only when the camera supports the
 * SD-card record switch, and its click is handled through the message code given to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

public class FuncRecordAlarmTimer extends DevFunc {

    /**
     * Kept only for the support check; this class builds no rows of its own.
     */
    private ITuyaMqttCameraDeviceManager mITuyaSmartCamera;

    public FuncRecordAlarmTimer(int mMsgClick, ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(mMsgClick);
        this.mITuyaSmartCamera = iTuyaSmartCamera;
    }

    @Override
    public String getId() {
        return "FuncRecordAlarmTimer";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_timer_settings;
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportSdCardRecordSwitch();
    }
}
