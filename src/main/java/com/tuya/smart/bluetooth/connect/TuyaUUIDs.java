/*
 * Groups public static UUIDs naming BLE services and characteristics: a write and notify pair
 * under the TUYA prefix, a v1 OTA service with its write characteristic, and a DC write and notify
 * pair. The fields are not final, so any code can reassign them.
 */
package com.tuya.smart.bluetooth.connect;

import java.util.UUID;

public class TuyaUUIDs {

    public static UUID TUYA_WRITE_SERVICE = UUID.fromString("");
    public static UUID TUYA_WRITE_CHARACTER_UUID = UUID.fromString("");
    public static UUID TUYA_NOTIFY_SERVICE = UUID.fromString("");
    public static UUID TUYA_NOTIFY_CHARACTER_UUID = UUID.fromString("");

    /**
     * v1 ota mode
     */
    public static UUID OTA_V1_SERVICE = UUID.fromString("");
    public static UUID OTA_V1_WRITE_CHARACTER_UUID = UUID.fromString("");


    public static UUID DC_WRITE_SERVICE = UUID.fromString("");
    public static UUID DC_WRITE_CHARACTER_UUID = UUID.fromString("");
    public static UUID DC_NOTIFY_SERVICE = UUID.fromString("");
    public static UUID DC_NOTIFY_CHARACTER_UUID = UUID.fromString("");

}
