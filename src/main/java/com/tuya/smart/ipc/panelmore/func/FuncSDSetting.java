/*
 * Adds an entry for SD-card settings. It is shown only when the camera reports an SD-card status
 * that is an Integer other than 5, and clicks go through the message code given to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

public class FuncSDSetting extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncSDSetting(int mMsgClick, ITuyaMqttCameraDeviceManager iTuyaSmartCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iTuyaSmartCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_settings;
    }

    @Override
    public boolean isSupport() {
        // Stays false if status is unsupported, is not an Integer (null included), or equals 5.
        boolean flag = false;
        if (mTuyaCamera.isSupportSDcardStatus()) {
            Object object = mTuyaCamera.getSDCardStatusValue();
            // status 5: card is being formatted
            if (object instanceof Integer && (int) object != 5) {
                flag = true;
            }
        }
        return flag;
    }

}
