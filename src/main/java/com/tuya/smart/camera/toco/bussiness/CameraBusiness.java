/*
 * Wraps cloud API calls for cameras. requestCameraInfo sends a request that needs a session and
 * hands the parsed CameraInfoBean to the listener asynchronously.
 */
package com.tuya.smart.camera.toco.bussiness;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.toco.bean.CameraInfoBean;

public class CameraBusiness extends Business {

    /**
     * 获取TuyaCameraBean
     */
    private static final String API_REQUEST_CAMERA_INFO = "tuya.m.ipc.config.get";

    /**
     * 获取摄像机固件升级版本
     */
    private static final String API_CAMERA_FIRMWARE_VERSION_CHECK = "tuya.m.camera.hardware.upgrade.get";

    /**
     * 获取消息列表
     */
    private static final String API_MESSAGE_LIST = "tuya.m.msg.list";

    /**
     * 用户信息更新
     */
    private static final String API_USER_INFO_UPDATE = "tuya.m.user.info.get";

    /**
     * 是否属于云存储有效期之内
     */
    private static final String API_CLOUD_STORAGE_SERVICED = "tuya.customer.user.instance.served.get";


    /**
     * 获取CameraInfo
     */
    public void requestCameraInfo(String devId, ResultListener<CameraInfoBean> listener) {

        // Asks for version "2.0" of the camera config API; the device id is the only post
        // parameter.
        ApiParams apiParams = new ApiParams(API_REQUEST_CAMERA_INFO, "2.0");
        apiParams.putPostData("devId", devId);
        // The request is marked as needing a logged-in session.
        apiParams.setSessionRequire(true);
        // The response is parsed into CameraInfoBean and delivered through the listener callback,
        // not returned.
        asyncRequest(apiParams, CameraInfoBean.class, listener);

    }



}
