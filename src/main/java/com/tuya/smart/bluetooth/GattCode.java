/*
 * Defines integer status codes for the Bluetooth connect, config, data-point, OTA and Wi-Fi
 * provisioning flows, and maps each code back to its constant's name for logging. Codes are
 * grouped by hundreds: 1–2 general, 100–114 configuration, 200–206 connection, 300 plus 301–307
 * data points and OTA, and 400–408 Wi-Fi. DpsCache sends BZS_DPS_UPDATE as the what field of a
 * Handler message, so these values also travel as message codes. getCodeMsg has one case per
 * constant, so a new constant needs a matching case or it logs as unknown.
 */
package com.tuya.smart.bluetooth;

public class GattCode {

    /**
     * General codes, kept below 100 so they stay apart from the per-flow ranges.
     */
    public static final int DESTROY_CALLED = 1;
    public static final int SOMETHING_WRONG = 2;

    /**
     * Configuration and binding outcomes, 100 through 114 with no gaps; error and success values
     * alternate for the device-info, register, active and pair steps.
     */
    public static final int CONFIG_INIT_BEAN_ERROR = 100;
    public static final int CONFIG_DEVICE_INFO_GET_ERROR = 101;
    public static final int CONFIG_DEVICE_INFO_GET_SUCCESS = 102;
    public static final int CONFIG_SERVER_REGISTER_ERROR = 103;
    public static final int CONFIG_SERVER_REGISTER_SUCCESS = 104;
    public static final int CONFIG_SERVER_ACTIVE_ERROR = 105;
    public static final int CONFIG_SERVER_ACTIVE_SUCCESS = 106;
    public static final int CONFIG_DEVICE_PAIR_ERROR = 107;
    public static final int CONFIG_DEVICE_PAIR_SUCCESS = 108;
    public static final int CONFIG_ERROR_DEVICE_PAIR = 109;
    public static final int CONFIG_ERROR_AUTH_KEY = 110;
    public static final int CONFIG_TIME_OUT = 111;
    public static final int CONFIG_UNBIND_SUCCESS = 112;
    public static final int CONFIG_CANCEL = 113;
    public static final int CONFIG_SERVER_ALREADY_BIND = 114;


    // 连接
    public static final int CONNECT_ERROR_STAT = 200;
    /**
     * Errors and non-error steps share this 200–206 range, so callers must compare exact values
     * rather than test a range.
     */
    public static final int CONNECT_ERROR_DISCOVER_SERVICE = 201;
    public static final int CONNECT_DISCOVER_SERVICE = 202;
    public static final int CONNECT_ERROR_NOTIFY = 203;
    public static final int CONNECT_NOTIFY_ONE = 204;
    public static final int CONNECT_NOTIFY_TWO = 205;
    public static final int CONNECT_DIRECTLY_ERROR = 206;

    /**
     * DpsCache uses this as the Handler message code when new data-point values arrive, with a
     * Result carrying the JSON map as message.obj.
     */
    public static final int BZS_DPS_UPDATE = 300;

    /**
     * Wi-Fi provisioning codes 400 to 408; 404 is not assigned, so getCodeMsg(404) returns
     * "unknown 404".
     */
    public static final int WIFI_PARAM_ERROR = 400;
    public static final int WIFI_CONFIG_INFO_SENDER_SUCCESS = 401;
    public static final int WIFI_CONFIG_INFO_SENDER_FAIL = 402;
    public static final int WIFI_CONFIG_CHECK_RESULT = 403;
    public static final int WIFI_CONFIG_CHECK_RESULT_SUCCESS = 405;
    public static final int WIFI_CONFIG_CHECK_RESULT_ERROR = 406;
    public static final int WIFI_CONFIG_CONNECT_SUCCESS = 407;
    public static final int WIFI_CONFIG_CONNECT_FAIL = 408;

    /**
     * These OTA codes directly follow BZS_DPS_UPDATE in value although they are declared after the
     * Wi-Fi block, so any new data-point code must avoid 301 and above.
     */
    public static final int BZS_OTA_START = 301;
    public static final int BZS_OTA_FILE_READY = 302;
    public static final int BZS_OTA_FILE_FAIL = 303;
    public static final int BZS_OTA_UPGRADE_FAIL = 304;
    public static final int BZS_OTA_UPGRADE_SUCCESS = 305;
    public static final int BZS_OTA_UPGRADE_PERCENT = 306;
    public static final int BZS_OTA_TIMEOUT = 307;


    /**
     * Returns the constant's name for a known code and "unknown " followed by the number
     * otherwise, e.g. 305 gives "BZS_OTA_UPGRADE_SUCCESS" and -1 gives "unknown -1"; it never
     * returns null.
     */
    static public String getCodeMsg(int code) {
        String msg = "";
        // Case labels must be distinct compile-time constants, so giving two constants the same
        // value stops this switch from compiling.
        switch (code) {
            case DESTROY_CALLED:
                msg = "DESTROY_CALLED";
                break;
            case SOMETHING_WRONG:
                msg = "SOMETHING_WRONG";
                break;
            case CONFIG_INIT_BEAN_ERROR:
                msg = "CONFIG_INIT_BEAN_ERROR";
                break;
            case CONFIG_DEVICE_INFO_GET_ERROR:
                msg = "CONFIG_DEVICE_INFO_GET_ERROR";
                break;
            case CONFIG_DEVICE_INFO_GET_SUCCESS:
                msg = "CONFIG_DEVICE_INFO_GET_SUCCESS";
                break;
            case CONFIG_SERVER_REGISTER_ERROR:
                msg = "CONFIG_SERVER_REGISTER_ERROR";
                break;
            case CONFIG_SERVER_REGISTER_SUCCESS:
                msg = "CONFIG_SERVER_REGISTER_SUCCESS";
                break;
            case CONFIG_SERVER_ACTIVE_ERROR:
                msg = "CONFIG_SERVER_ACTIVE_ERROR";
                break;
            case CONFIG_SERVER_ACTIVE_SUCCESS:
                msg = "CONFIG_SERVER_ACTIVE_SUCCESS";
                break;
            case CONFIG_DEVICE_PAIR_ERROR:
                msg = "CONFIG_DEVICE_PAIR_ERROR";
                break;
            case CONFIG_DEVICE_PAIR_SUCCESS:
                msg = "CONFIG_DEVICE_PAIR_SUCCESS";
                break;
            case CONFIG_ERROR_DEVICE_PAIR:
                msg = "CONFIG_ERROR_DEVICE_PAIR";
                break;
            case CONFIG_ERROR_AUTH_KEY:
                msg = "CONFIG_ERROR_AUTH_KEY";
                break;
            case CONFIG_TIME_OUT:
                msg = "CONFIG_TIME_OUT";
                break;
            case CONFIG_UNBIND_SUCCESS:
                msg = "CONFIG_UNBIND_SUCCESS";
                break;
            case CONFIG_CANCEL:
                msg = "CONFIG_CANCEL";
                break;
            case CONFIG_SERVER_ALREADY_BIND:
                msg = "CONFIG_SERVER_ALREADY_BIND";
                break;

            case CONNECT_ERROR_STAT:
                msg = "CONNECT_ERROR_STAT";
                break;
            case CONNECT_ERROR_DISCOVER_SERVICE:
                msg = "CONNECT_ERROR_DISCOVER_SERVICE";
                break;
            case CONNECT_DISCOVER_SERVICE:
                msg = "CONNECT_DISCOVER_SERVICE";
                break;
            case CONNECT_ERROR_NOTIFY:
                msg = "CONNECT_ERROR_NOTIFY";
                break;
            case CONNECT_NOTIFY_ONE:
                msg = "CONNECT_NOTIFY_ONE";
                break;
            case CONNECT_NOTIFY_TWO:
                msg = "CONNECT_NOTIFY_TWO";
                break;
            case CONNECT_DIRECTLY_ERROR:
                msg = "CONNECT_DIRECTLY_ERROR";
                break;
            case BZS_DPS_UPDATE:
                msg = "BZS_DPS_UPDATE";
                break;

            case BZS_OTA_START:
                msg = "BZS_OTA_START";
                break;
            case BZS_OTA_FILE_READY:
                msg = "BZS_OTA_FILE_READY";
                break;
            case BZS_OTA_FILE_FAIL:
                msg = "BZS_OTA_FILE_FAIL";
                break;
            case BZS_OTA_UPGRADE_FAIL:
                msg = "BZS_OTA_UPGRADE_FAIL";
                break;
            case BZS_OTA_UPGRADE_SUCCESS:
                msg = "BZS_OTA_UPGRADE_SUCCESS";
                break;
            case BZS_OTA_UPGRADE_PERCENT:
                msg = "BZS_OTA_UPGRADE_PERCENT";
                break;
            case BZS_OTA_TIMEOUT:
                msg = "BZS_OTA_TIMEOUT";
                break;

            case WIFI_PARAM_ERROR:
                msg = "WIFI_PARAM_ERROR";
                break;
            case WIFI_CONFIG_INFO_SENDER_SUCCESS:
                msg = "WIFI_CONFIG_INFO_SENDER_SUCCESS";
                break;

            case WIFI_CONFIG_INFO_SENDER_FAIL:
                msg = "WIFI_CONFIG_INFO_SENDER_FAIL";
                break;
            case WIFI_CONFIG_CHECK_RESULT:
                msg = "WIFI_CONFIG_CHECK_RESULT";
                break;
            case WIFI_CONFIG_CHECK_RESULT_SUCCESS:
                msg = "WIFI_CONFIG_CHECK_RESULT_SUCCESS";
                break;
            case WIFI_CONFIG_CHECK_RESULT_ERROR:
                msg = "WIFI_CONFIG_CHECK_RESULT_ERROR";
                break;
            case WIFI_CONFIG_CONNECT_SUCCESS:
                msg = "WIFI_CONFIG_CONNECT_SUCCESS";
                break;
            case WIFI_CONFIG_CONNECT_FAIL:
                msg = "WIFI_CONFIG_CONNECT_FAIL";
                break;
            // Reached for any int that has no case here, including values that no constant above
            // defines.
            default:
                msg = "unknown " + code;
                break;
        }
        return msg;
    }
}
