/*
 * Shared base for the panel settings models: it builds on the MQTT camera model with the same
 * context, device ID and handler. It adds a per-device OTA manager that is released in onDestroy,
 * and it reports false for both connection checks unless a subclass overrides them.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;

public abstract class BasePanelMoreModel extends BaseMqttModel implements CameraNotifyEvent, IPanelMoreModel {

    protected IIPCOTAManager mIPCOTAManager;

    public BasePanelMoreModel(Context context, String deviceID, SafeHandler handler) {
        super(context, deviceID, handler);
        // If getting the OTA manager throws, the error is only printed and mIPCOTAManager stays
        // null, which is why onDestroy checks it before use.
        try {
            mIPCOTAManager = IPCOTAManager.getInstance(deviceID);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIPCOTAManager != null){
            mIPCOTAManager.onDestroy();
        }
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }
}
