package com.tuya.smart.ble.utils;

/**
 * Values of data points that Bluetooth devices send as bytes.
 */
public class BLEDataConvert {

    /**
     * The number of the bytes, high byte first (four bytes give a signed int).
     */
    public static int byteArray2Int(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
