/*
 * Integer error codes 0x100 through 0x109 for the BLE channel, each named and described beside its
 * constant.
 */
package com.tuya.smart.ble.channel;

/**
 * 此类作为各种异常信息描述。
 */
public class V2GattCode {

    /**
     * 初始化信息出错
     */
    public static final int ERROR_DC_INIT = 0x100;

    /**
     * 参数出错
     */
    public static final int ERROR_DC_PARAM = 0x101;

    /**
     * 其他错误
     */
    public static final int ERROR_BLE_ERROR = 0x102;

    /**
     * 断开连接
     */
    public static final int ERROR_BLE_DISCONNECT = 0x103;

    /**
     * 忙
     */
    public static final int ERROR_BLE_BUSY = 0x104;

    /**
     * 非配网状态不允许操作
     */
    public static final int ERROR_BLE_NO_DEV_ID = 0x105;

    /**
     * 数据解析异常
     */
    public static final int ERROR_DATA_PARSE = 0x106;

    /**
     * 数据上传出错
     */
    public static final int ERROR_DATA_UPLOAD = 0x107;

    /**
     * 数据上报校验出错
     */
    public static final int ERROR_DATA_CHECK = 0x108;

    /**
     * 命令回复超时
     */
    public static final int ERROR_BLE_TIME_OUT = 0x109;



    /**
     * The private constructor blocks instantiation, leaving the class as a holder for static
     * constants.
     */
    private V2GattCode() {
    }
}
