/*
 * Gathers string keys naming device-configuration pages and flows as public constants; the class
 * holds nothing else and has no behaviour.
 */
package com.tuya.smart.deviceconfig;

public class TuyaConfigRouter {

    public static final String ACTIVITY_SCAN = "scan";

    public static final String ACTIVITY_SCAN_DEVICE_CONFIG = "scan_dev_config";

    public static final String ACTIVITY_ADD_DEVICE = "config_device";

    public static final String ACTIVITY_GATEWAY_DEVICE_CATEGRAY = "presentGatewayCategroy";

    public static final String ACTIVITY_DEVICE_SCAN_BIND = "device_scan_bind";

    public static final String ACTIVITY_DEVICE_GW_CONFIG = "device_gw_config";

    public static final String ACTIVITY_DEVICE_GW_SUB_CONFIG = "device_gw_sub_config";

    public static final String ACTIVITY_DEVICE_QRCODE_CONFIG_NEW = "device_qrcode_config_new";

    public static final String ACTIVITY_DEVICE_QC_CONFIG = "device_qc_config";
    /**
     * 智能配网
     */
    public static final String ACTIVITY_DEVICE_EZ_CONFIG = "device_ez_config";

    /**
     * NB配网
     */
    public static final String DEVICE_NB_IOT_CONFIG = "device_nb_iot_config";

    /**
     * Unlike the lowercase keys around it, this key and the two CONFIGEX_GW keys below use their
     * own constant name, in capitals, as the value.
     */
    public static final String ACTIVITY_DEVICE_FROM_CONFIGEX = "ACTIVITY_DEVICE_FROM_CONFIGEX";
    public static final String ACTIVITY_GPRS_TIP = "gprs_tip";

    public static final String ACTIVITY_DEVICE_FROM_CONFIGEX_GW = "ACTIVITY_DEVICE_FROM_CONFIGEX_GW";

    public static final String ACTIVITY_DEVICE_FROM_CONFIGEX_GW_CHOOSE = "ACTIVITY_DEVICE_FROM_CONFIGEX_GW_CHOOSE";
}
