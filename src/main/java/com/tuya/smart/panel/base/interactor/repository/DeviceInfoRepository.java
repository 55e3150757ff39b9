package com.tuya.smart.panel.base.interactor.repository;

import java.io.File;

/**
 * A device's own picture: uploaded, then set as the device's icon.
 */
public interface DeviceInfoRepository {

    void uploadDeviceImg(String devId, String devName, File file, UploadDeviceImgCallback uploadDeviceImgCallback);

    interface UploadDeviceImgCallback {

        void onUploadSuccess(String result);

        void onUploadFailure();
    }
}
