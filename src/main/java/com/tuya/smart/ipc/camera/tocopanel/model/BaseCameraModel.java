/*
 * Base for one camera's models. The constructor looks up the camera's DeviceBean by its id and
 * registers the model on the SDK event bus. A device-removed notice then closes the camera
 * screens.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A model of one camera (its device), told what the camera reports; when the camera is gone, its
 * screens close.
 */
public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent {
    protected DeviceBean mDeviceBean;

    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        // Reads the device from the SDK's cached data by id at construction time only.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Registration happens in the constructor, so every subclass instance receives camera
        // notices from creation on.
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // Device removal is the only action handled here, and other notices are ignored.
        if (event.getAction() == CameraNotifyModel.ACTION.DEVICE_REMOVE) {
            ActivityUtils.finishCamera();
        }
    }
}
