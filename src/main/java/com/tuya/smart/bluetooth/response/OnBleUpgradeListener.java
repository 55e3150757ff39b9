package com.tuya.smart.bluetooth.response;

/**
 * Reports firmware upgrade progress and its final success or failure.
 */
public interface OnBleUpgradeListener {

    /**
     * 升级失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onFail(String errorCode, String errorMsg);

    /**
     * 升级进度
     *
     * @param value 进度
     */
    void onUpgrade(int value);

    /**
     * 升级成功
     */
    void onSuccess();
}
