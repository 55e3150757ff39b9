/*
 * Listens for camera notify events and turns doorbell picture events into results. For each such
 * event it reads the latest picture from an MQTT-based device manager and reports it through
 * resultSuccess or resultError. The event bus and the manager listener are registered in the
 * constructor and released in onDestroy, both guarded by the same non-null device check.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DoorBellModel extends BaseModel implements CameraNotifyEvent, IDoorBellModel {
    private static final String TAG = "DoorBellModel";

    private DeviceBean mDeviceBean;

    private ITuyaMqttCameraDeviceManager mMqttSmartCamera;

    /**
     * The parameter named devId is a DeviceBean. When it is null nothing is registered, so no
     * events arrive and the manager stays null.
     */
    public DoorBellModel(Context context, SafeHandler mHandler, DeviceBean devId) {
        super(context, mHandler);
        mDeviceBean = devId;
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().register(this);
            mMqttSmartCamera = new MqttIPCCameraDeviceManager(devId.getDevId(), this);
            mMqttSmartCamera.registorTuyaDeviceListener();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        L.d(TAG, "CameraNotifyModel " + cameraNotifyModel.toString());
        // Only DOOR_BELL_PICTURE is handled; other actions are just logged.
        switch (cameraNotifyModel.getAction()) {
            case DOOR_BELL_PICTURE:
                doorBellPictureEventDeal(cameraNotifyModel);
                break;
        }
    }

    /*
     *  处理门铃图片数据
     */
    private void doorBellPictureEventDeal(CameraNotifyModel cameraNotifyModel) {
        // The picture comes from the manager, not from the event. Null reports error 1002, and
        // anything else reports 1001 with its string form.
        Object frm = mMqttSmartCamera.getDoorBellPicture();
        if (frm == null) {
            resultError(1002, "door_bell_picture_error", "null");
        } else {
            resultSuccess(1001, String.valueOf(frm));
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the constructor's guard, so a model built without a device has nothing to
        // unregister.
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().unregister(this);
            if (mMqttSmartCamera != null) {
                mMqttSmartCamera.unRegistorTuyaDeviceListener();
                mMqttSmartCamera = null;
            }
        }
    }
}
