/*
 * Keeps one static TOCO camera, built lazily from the first context and device passed in. It is
 * torn down through the singleton instance's destroy method, after which the next generate call
 * builds a new one.
 */
package com.tuya.smart.camera.toco;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

public class TOCOCameraManager {
    private static ITOCOCamera mTocoCamera;

    private TOCOCameraManager() {
    }

    public final static TOCOCameraManager getInstance() {
        return TOCOCameraSingletonHolder.INSTANCE;
    }

    static class TOCOCameraSingletonHolder {
        private static final TOCOCameraManager INSTANCE = new TOCOCameraManager();

        private TOCOCameraSingletonHolder() {
        }
    }

    /**
     * 创建TOCO
     */
    public static ITOCOCamera generateTOCOCamera(Context context, DeviceBean deviceBean) {
        // Later calls return the cached camera and ignore their arguments until
        // onDestroyTOCOCamera clears it.
        if (mTocoCamera == null) {
            mTocoCamera = new TOCOCamera(context, deviceBean);
        }
        return mTocoCamera;
    }


    /**
     * 销毁TOCO
     */
    public void onDestroyTOCOCamera() {
        if (mTocoCamera != null) {
            mTocoCamera.onDestroy();
            mTocoCamera = null;
        }
    }

}
