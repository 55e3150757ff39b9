package com.tuya.smart.bluetooth.utils;

import com.tuya.smart.ble.utils.ASCUtils;

/**
 * Text and numbers that Bluetooth devices send as bytes.
 */
public class ByteUtils {

    /**
     * The bytes as text (ASCII characters, as a device sends its ids and times).
     */
    public static String byteToString(byte[] bytes) {
        return ASCUtils.byteToString(bytes);
    }

    /**
     * The int of the four bytes from offset, high byte first.
     */
    public static int byte4ToInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16) | ((bytes[offset + 2] & 0xFF) << 8)
                | (bytes[offset + 3] & 0xFF);
    }
}
