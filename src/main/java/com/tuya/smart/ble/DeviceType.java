/*
 * Public static int codes for single-BLE and Wi-Fi/BLE device variants; the fields are not final.
 */
package com.tuya.smart.ble;

public class DeviceType  {
    public static int SINGLE_BLE_P1 = 100;
    public static int WIFI_BLE_P1 = 101;
    public static int SINGLE_BLE_P2 = 200;
    public static int SINGLE_BLE_P3 = 300;
    public static int WIFI_BLE_P3 = 301;
    public static int SINGLE_BLE_FOR_WIFI_P3 = 302;

}
