/*
 * Base for face models tied to one camera device. The constructor looks the device up by id and
 * closes the camera screens if it is missing; otherwise it registers on the SDK event bus and
 * creates an MQTT device manager. Device events then arrive in onEventMainThread, which reloads
 * the cached device or forwards the notice to the handler. onDestroy undoes the registration and
 * releases the manager.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.MessageUtils;

public class BaseFaceModel extends BaseModel implements CameraNotifyEvent {
    protected DeviceBean mDeviceBean;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;

    public BaseFaceModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            // Without a device no event registration or MQTT manager is made, so mMQTTCamera stays
            // null and getUUID and getProductId return null.
            ActivityUtils.finishCamera();
        } else {
            TuyaSmartSdk.getEventBus().register(this);
            // A failure here is only printed, leaving mMQTTCamera null, which onDestroy checks
            // for.
            try {
                mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void reset() {
        if (mDeviceBean != null)
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
    }


    public String getUUID() {
        return mDeviceBean != null ? mDeviceBean.getUuid() : null;
    }

    public String getProductId() {
        return mDeviceBean != null ? mDeviceBean.getProductId() : null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == model.getAction()) {
            ActivityUtils.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == model.getAction()) {
            // The cached bean is reloaded before message 2070 is sent, so anything that reads
            // through this model afterwards sees the reloaded device data.
            reset();
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == model.getAction()) {
            mHandler.sendMessage(MessageUtils.obtainMessageWithObj(2095, model.getObj()));
        }
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
        }
        mDeviceBean = null;
    }
}
