package com.tuya.smart.ble.utils;

import java.nio.charset.StandardCharsets;

/**
 * Text that Bluetooth devices read as ASCII bytes.
 */
public class ASCUtils {

    /**
     * The text's ASCII bytes.
     */
    public static byte[] stringToByte(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The ASCII bytes as text.
     */
    public static String byteToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
