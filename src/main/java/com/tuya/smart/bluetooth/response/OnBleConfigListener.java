package com.tuya.smart.bluetooth.response;

import com.tuya.smart.ble.api.ConfigErrorBean;

/**
 * Callbacks for one BLE network-configuration attempt: a failure with code and details, success
 * after cloud registration, or a dropped connection.
 */
public interface OnBleConfigListener {
    /**
     * 配网失败
     *
     * @param devId    devId
     * @param uuid     uuid
     * @param category category
     * @param code     code 通讯错误码
     * @param errorMsg errorMsg
     * @param data     data
     */
    void onError(String devId, String uuid, String category, String code, String errorMsg, ConfigErrorBean data);

    /**
     * 配网成功
     * 返回设备在云端注册成功的信息
     *
     * @param devId    devId
     * @param uuid     uuid
     * @param category category
     */
    void onConfigSuccess(String devId, String uuid, String category);

    /**
     * 蓝牙连接已断开
     *
     * @param devId    devId
     * @param uuid     uuid
     * @param category category
     * @param isRemove isRemove
     */
    void onDisConnect(String devId, String uuid, String category, boolean isRemove);
}
