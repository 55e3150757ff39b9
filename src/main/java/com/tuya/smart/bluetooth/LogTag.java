/*
 * Holds the log tag strings used by the Bluetooth modules, each built by appending a component
 * name to one shared prefix so that all of them can be filtered together.
 */
package com.tuya.smart.bluetooth;

public class LogTag {

    /**
     * Changing this prefix renames every tag below, because each of them is built from it.
     */
    public static final String TAG_BLE = "tyble_";
    public static final String TAG_BLE_CONNECT_MANAGER = TAG_BLE + "ConnectManager";
    public static final String TAG_BLE_DPS_CACHE = TAG_BLE + "DpsCache";
    public static final String TAG_BLE_TUYA_DEVICE = TAG_BLE + "TuyaDevice";
    public static final String TAG_BLE_SCAN = TAG_BLE + "Scanner";
    public static final String TAG_BLE_WIFI_MANAGER = TAG_BLE + "WifiManager";

    public static final String TAG_BLE_CHANNEL_CONTROLLER = TAG_BLE + "ChannelController";
    public static final String TAG_BLE_CONTROLLER_V1 = TAG_BLE + "ControllerV1";
    public static final String TAG_BLE_CONTROLLER_V2 = TAG_BLE + "ControllerV2";
    /**
     * The tag text ends in AbsController rather than in this constant's name, so log searches must
     * use that suffix.
     */
    public static final String TAG_BLE_CONNECT_CONTROLLER = TAG_BLE + "AbsController";
    public static final String TAG_BLE_CHANNEL_DATA = TAG_BLE + "ChannelData";
    public static final String TAG_BLE_JNI_LIB = TAG_BLE + "JniLib";
    public static final String TAG_BLE_UNBIND_THREAD = TAG_BLE + "UnbindThread";
    public static final String TAG_BLE_WORKER_THREAD = TAG_BLE + "WorkerThread";
    //解绑
    public static final String TAG_BLE_UNBIND_MANAGER = TAG_BLE + "UnbindManager";

    //wifi + ble
    public static final String TAG_WIFI_BLE_V1_CONTROLLER = TAG_BLE + "WifiV1Controller";
    public static final String TAG_WIFI_BLE_V2_CONTROLLER = TAG_BLE + "WifiV2Controller";
    public static final String TAG_WIFI_BLE_V2_BASE = TAG_BLE + "V2WIFIBaseConnect";

}
