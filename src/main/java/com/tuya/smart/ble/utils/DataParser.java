package com.tuya.smart.ble.utils;

import unnamed.ByteEncoder;

/**
 * Bytes as the Bluetooth logs show them.
 */
public class DataParser {

    /**
     * The bytes in hex, two digits each (for example "0A1BFF"); an empty string for none.
     */
    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : ByteEncoder.encode(bytes);
    }
}
