/*
 * Shared base for the cloud playback models. The constructor looks the device up by id. Only when
 * the device exists does it create the cloud camera and the business object; otherwise it closes
 * the camera screen and leaves both null. As a P2P camera listener it ignores codec frames and
 * session changes, and it forwards each decoded YUV frame's timestamp to the handler.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

import unnamed.MessageUtils;

public abstract class BaseCloudModel extends BaseModel implements OnP2PCameraListener {
    protected DeviceBean mDeviceBean;
    protected CameraCloudBusiness mCameraBusiness;
    protected ITYCloudCamera mCloudCamera;
    protected boolean isFont;

    public BaseCloudModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, handler);
        // When the lookup fails, mCloudCamera and mCameraBusiness stay null, which is why subclass
        // methods test mCloudCamera before every SDK call.
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
        } else {
            mCloudCamera = new TYCloudCamera();
            initBusiness();
        }
    }

    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    private void initBusiness() {
        mCameraBusiness = new CameraCloudBusiness();
    }

    @Override
    public void onDestroy() {
        // From here on getDevId returns null, so callers that run after destruction get no id.
        mDeviceBean = null;
        if (null != mCameraBusiness) {
            mCameraBusiness.onDestroy();
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        // This runs once per decoded frame. The pixel planes are dropped, and only the timestamp
        // is posted, as the message object with arg 0.
        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2080, 0, timestamp));

    }
}
