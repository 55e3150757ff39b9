/*
 * Shared integer constants for the BLE protocol: packet versions, function codes for sent and
 * received commands, OTA steps and data-point types. getString turns a function code into its
 * constant name for logs.
 */
package com.tuya.smart.bluetooth.sender;

public class Coder {
    @Deprecated
    public static final int VERSION1 = 0;
    /**
     * X2Request.pack still passes this value to Packer.packet when it splits a command into
     * frames.
     */
    @Deprecated
    public static final int VERSION2 = 2;

    // send sn
    public static final int FUN_SENDER_DEVICE_INFO = 0;
    public static final int FUN_SENDER_PAIR = 1;
    public static final int FUN_SENDER_DPS = 2;
    public static final int FUN_SENDER_DEVICE_STATUS = 3;
    public static final int FUN_SENDER_UNBIND = 5;
    public static final int FUN_SENDER_DEVICE_RESET = 6;

    /**
     * Function codes are not contiguous: gaps such as 4 and 7 to 11 have no constant, and
     * getString reports them as unknown code.
     */
    public static final int FUN_SENDER_WIFI_INFO = 33;

    //receiving Ack sn
    public static final int FUN_RECEIVE_CONFIG_RESULT = 34;

    //DAEMONS
    public static final int FUN_RECEIVE_DP = 32769;
    /**
     * These receive codes are 0x8001, 0x8003, 0x8011 and 0x8012 in hex, so all have bit 15 set,
     * which keeps them apart from the small send codes.
     */
    public static final int FUN_RECEIVE_TIME_DP = 32771;
    public static final int FUN_RECEIVE_TIME1_REQ = 32785;
    public static final int FUN_RECEIVE_TIME2_REQ = 32786;

    public static final int FUN_SENDER_FORCE_UNBIND = 20;

    // OTA
    public static final int FUN_SENDER_OTA_START = 12;
    public static final int FUN_SENDER_OTA_FILE = 13;
    public static final int FUN_SENDER_OTA_OFFSET = 14;
    public static final int FUN_SENDER_OTA_UPGRADE = 15;
    public static final int FUN_SENDER_OTA_OVER = 16;

    // DP type
    public static final int DT_RAW = 0;
    public static final int DT_BOOL = 1;
    public static final int DT_VALUE = 2;
    public static final int DT_STRING = 3;
    public static final int DT_ENUM = 4;
    public static final int DT_BITMAP = 5;

    /**
     * Only function codes are matched, so a data-point type passed here comes back as the function
     * name with the same number, for example DT_BOOL (1) as FUN_SENDER_PAIR. Any code not listed,
     * such as 4, returns "unknown code".
     */
    public static String getString(int fun) {
        switch (fun) {
            case FUN_SENDER_DEVICE_INFO:
                return "FUN_SENDER_DEVICE_INFO";
            case FUN_SENDER_PAIR:
                return "FUN_SENDER_PAIR";
            case FUN_SENDER_DPS:
                return "FUN_SENDER_DPS";
            case FUN_RECEIVE_DP:
                return "FUN_RECEIVE_DP";
            case FUN_RECEIVE_TIME1_REQ:
                return "FUN_RECEIVE_TIME1_REQ";
            case FUN_RECEIVE_TIME2_REQ:
                return "FUN_RECEIVE_TIME2_REQ";
            case FUN_SENDER_DEVICE_STATUS:
                return "FUN_SENDER_DEVICE_STATUS";
            case FUN_SENDER_UNBIND:
                return "FUN_SENDER_UNBIND";
            case FUN_SENDER_WIFI_INFO:
                return "FUN_SENDER_WIFI_INFO";
            case FUN_RECEIVE_CONFIG_RESULT:
                return "FUN_RECEIVE_CONFIG_RESULT";
            case FUN_RECEIVE_TIME_DP:
                return "FUN_RECEIVE_TIME_DP";
            case FUN_SENDER_OTA_START:
                return "FUN_SENDER_OTA_START";
            case FUN_SENDER_OTA_FILE:
                return "FUN_SENDER_OTA_FILE";
            case FUN_SENDER_OTA_OFFSET:
                return "FUN_SENDER_OTA_OFFSET";
            case FUN_SENDER_OTA_UPGRADE:
                return "FUN_SENDER_OTA_UPGRADE";
            case FUN_SENDER_OTA_OVER:
                return "FUN_SENDER_OTA_OVER";
            case FUN_SENDER_FORCE_UNBIND:
                return "FUN_SENDER_FORCE_UNBIND";
            case FUN_SENDER_DEVICE_RESET:
                return "FUN_SENDER_DEVICE_RESET";
            default:
                return "unknown code";
        }
    }
}
