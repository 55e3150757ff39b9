/*
 * Decides whether a device counts as cloud-online. A SIG mesh sub-device counts only when both it
 * and its parent report cloud online; the parent is looked up by parent id in the SDK's cached
 * device data.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class MeshDeviceStatusUtil {


    /**
     * mesh的在线状态
     */
    public static boolean isMeshDevWifiOnline(DeviceBean devBean) {
        boolean isOnline = false;
        if (devBean != null) {
            if (devBean.isSigMesh()) {
                isOnline = false;
                // If no parent bean is found, the result stays false.
                DeviceBean parentBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devBean.getParentId());
                if (parentBean != null) {
                    isOnline = parentBean.isCloudOnline() && devBean.isCloudOnline();
                }
            } else {
                isOnline = devBean.isCloudOnline();
            }
        }
        return isOnline;
    }

    /**
     * 网关设备的在线状态，当前始终返回 false
     */
    private static boolean isWifiOnline(String devId) {
        return false;
    }


}
