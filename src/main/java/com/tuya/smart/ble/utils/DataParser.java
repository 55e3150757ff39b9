package com.tuya.smart.ble.utils;

/**
 * Bytes as the Bluetooth logs show them.
 */
public class DataParser {

    /**
     * The bytes in hex, two digits each (for example "0A1BFF"); an empty string for none.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
