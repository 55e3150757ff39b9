package com.tuya.smart.ble.utils;

/**
 * Numbers read from the bytes of the Bluetooth protocol: big-endian (network order) unless the
 * name says little-endian.
 */
public class TByteUtil {

    /**
     * The int of the first four bytes, high byte first.
     */
    public static int byte4ToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    /**
     * The number of the first two bytes, high byte first (0 to 65535).
     */
    public static int byte2ToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /**
     * The int of the four bytes from offset, low byte first.
     */
    public static int bytesToIntLittle(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8) | ((bytes[offset + 2] & 0xFF) << 16)
                | ((bytes[offset + 3] & 0xFF) << 24);
    }

    /**
     * The int as four bytes, low byte first.
     */
    public static byte[] intToByteArrayLE(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * The low two bytes of the int, low byte first.
     */
    public static byte[] int2TwoBytesLittle(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }
}
