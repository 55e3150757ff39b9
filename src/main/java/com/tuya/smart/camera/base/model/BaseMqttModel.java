package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Base of a camera's models that work on its settings over the cloud's MQTT channel (no video
 * stream): the device, its MQTT control, and the camera's reports on the event bus for a subclass
 * that takes them.
 */
public abstract class BaseMqttModel extends BaseModel {

    protected String mDevId;

    protected DeviceBean mDeviceBean;

    protected ITuyaMqttCameraDeviceManager mMQTTCamera;

    public BaseMqttModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * Whether the camera's video stream is connected; a model of settings alone has none.
     */
    public boolean isConnect() {
        return false;
    }

    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
        }
    }
}
