/*
 * Defines the broadcast intent action strings and the integer action codes for the Lark device,
 * gathered in one class. LarkActionAnalyse stores several of these codes in the single int field
 * of the LarkAction it returns.
 */
package com.quasavex.picovrlib.ble;

public class LarkDefine {

    /**
     * Each string is a distinct broadcast action name, so senders and receivers must use the same
     * constant.
     */
    public static final String INTENT_ACTION_SPPCONNECTED = "com.quasavex.lark.sppconnected";
    public static final String INTENT_ACTION_LARK_STATUS = "com.quasavex.lark.status";
    public static final String INTENT_ACTION_VOLUME = "com.quasavex.lark.volume";
    public static final String INTENT_ACTION_LARK_NO_HEADSET = "com.quasavex.lark.headset.warning";
    public static final String INTENT_ACTION_SENSOR = "com.quasavex.lark.psensor";
    public static final String INTENT_ACTION_QUERY = "com.quasavex.lark.query";
    public static final String INTENT_ACTION_BT_DISCONNECTED = "com.quasavex.lark.disconnected";

    /**
     * Button and touchpad codes take the contiguous range 1 to 7, with back long press last.
     */
    public static final int ACTION_LARK_CLICK = 1;
    public static final int ACTION_LARK_TP_UP = 2;
    public static final int ACTION_LARK_TP_DOWN = 3;
    public static final int ACTION_LARK_TP_LEFT = 4;
    public static final int ACTION_LARK_TP_RIGHT = 5;
    public static final int ACTION_LARK_BACK = 6;
    public static final int ACTION_LARK_BACK_LONG_PRESS = 7;


    /**
     * Codes are not declared in numeric order (8 and 9 come later), so check every value before
     * adding one. The analyser also emits the literal codes 30, 40, 50, 51 and 70, which have no
     * constant here.
     */
    public static final int ACTION_LARK_VERSION_REC = 16;

    public static final int ACTION_MFB = 10;
    public static final int ACTION_AUDIOJACK_IN = 11;
    public static final int ACTION_AUDIOJACK_LOSE = 12;


    public static final int ACTION_SENSOR_NEAR = 13;
    public static final int ACTION_SENSOR_FAR = 14;
    public static final int ACTION_SENSOR_ERROR = 15;

    public static final int ACTION_VOLUME_CHANGE = 9;

    public static final int ACTION_QUERY_AUDIO_BLUETOOTH_SUCCESS = 8;

    public static final int ACTION_OTA_FULL_BATTERY = 18;
    public static final int ACTION_OTA_LOW_BATTERY = 19;

    public static final int ACTION_OTA_PACKET_ERROR = 20;
    public static final int ACTION_OTA_CHECKSUM_ERROR = 21;
    public static final int ACTION_OTA_CHECKSUM_SUCCESS = 22;
    public static final int ACTION_OTA_FLASH_WRITE_ERROR = 23;
    public static final int ACTION_OTA_VERSION_INVALID = 24;

    public static final int ACTION_DISCONNECT_A2DP = 25;
    public static final int ACTION_A2DP_DISCONNECTED = 26;
    public static final int ACTION_A2DP_CONNECTED = 27;

    public static final int ACTION_STOP_TRYING_DISCONNECT_A2DP = 28;

}
