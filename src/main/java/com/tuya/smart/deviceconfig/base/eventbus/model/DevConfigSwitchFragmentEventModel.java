/*
 * Event payload that carries a numeric page-switch code and, optionally, a Bundle of extra data.
 * TuyaConfigEventSender.sendDevConfigChangePage builds it and posts it, and a receiver reads
 * getSwitchStatus to decide which step to show. The receiver reads the Bundle with the EXTRA_KEY_*
 * keys.
 */
package com.tuya.smart.deviceconfig.base.eventbus.model;

import android.os.Bundle;

/**
 * 页面切换总线类
 *
 */
public class DevConfigSwitchFragmentEventModel {

    public final static int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 1;        //易连配网添加设备成功
    public final static int SWITCH_TO_EZ_DEV_FAILURE = 2;        //易连配网添加设备失败
    public final static int SWITCH_TO_AP_DEV_ADD_SUCCESS = 3;        //ap配网添加设备成功
    public final static int SWITCH_TO_AP_DEV_FAILURE = 4;        //ap配网添加设备失败
    public final static int SWITCH_TO_EZ_CONFIG_PAGE = 5;     //从设备确认页面切换到易连配网
    public final static int SWITCH_TO_AP_CONFIG_PAGE = 6;     //从设备确认页面切换到ap配网
    public final static int STATUS_CONFIRM_OVER = 7;     //设备确认状态结束
    public static final int EZ_WIFI_INFO_NEXT = 8;
    public static final int AP_WIFI_INFO_NEXT = 9;
    public static final int AP_DEVICE_WIFI_CONNECT_NEXT = 10;
    public static final int QC_INFO_START = 11;
    public static final int QC_INFO_NEXT = 12;
    public static final int SWITCH_TO_QC_DEV_ADD_SUCCESS = 13;
    public static final int SWITCH_TO_QC_DEV_ADD_FAILURE = 14;
    public static final int SWITCH_TO_QC_CONFIG_PAGE = 15;
    public static final int SWITCH_TO_QRCODE_DEV_ADD_SUCCESS = 16;
    public static final int SWITCH_TO_QRCODE_DEV_ADD_FAILURE = 17;
    public static final int QC_CODE_CAMERA_IG_PAGE = 18;
    /**
     * Keys for values placed in the optional Bundle: the Wi-Fi SSID, the password and the token.
     */
    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";
    /**
     * Holds one of the codes above. Neither the constructors nor the setter check it, so any int
     * is accepted.
     */
    private int switchStatus;

    /**
     * Stays null when the one-argument constructor is used, so receivers must handle a missing
     * Bundle.
     */
    private Bundle bundle;

    public DevConfigSwitchFragmentEventModel(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Chains to the one-argument constructor for the status, then attaches the Bundle.
     */
    public DevConfigSwitchFragmentEventModel(int switchStatus, Bundle bundle) {
        this(switchStatus);
        this.bundle = bundle;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

}
