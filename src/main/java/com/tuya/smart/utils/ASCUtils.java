/*
 * Converts between byte arrays and text: bytes to chars and back by plain casts, bytes to
 * lowercase hex ASCII, and hex text back to bytes. calcAsc and charToByte are the per-digit
 * helpers for the two hex directions.
 */
package com.tuya.smart.utils;

public class ASCUtils {
    /**
     * 把ASC码转换成字符串
     */
    public static String ascBytes2String(byte[] asc) {
        StringBuffer tStringBuf = new StringBuffer();
        char[] tChars = new char[asc.length];

        for (int i = 0; i < asc.length; i++) {
            // Each byte becomes exactly one char, so the result has the same length as the input
            // array.
            tChars[i] = (char) asc[i];
        }
        tStringBuf.append(tChars);

        return tStringBuf.toString();
    }

    /**
     * 把字符串转换成ASC码
     */
    public static byte[] string2AscBytes(String src) {
        byte[] asc = new byte[src.length()];

        for (int i = 0; i < src.length(); i++) {
            // The cast keeps only the low 8 bits of each char.
            asc[i] = (byte) src.charAt(i);
        }

        return asc;
    }

    /**
     * 把字节数组转换成十六进制串（小写字母），即Hex串
     */
    public static byte[] string2AscBytes(byte[] src) {
        byte[] asc = new byte[src.length * 2];

        for (int i = 0; i < src.length; i++) {
            int heigh = src[i] >> 4 & 0xF;
            // Example: byte 0xAB gives high nibble 10 and low nibble 11, which are written as 'a'
            // then 'b'.
            asc[i * 2] = calcAsc(heigh);

            int low = src[i] & 0xF;
            asc[i * 2 + 1] = calcAsc(low);
        }

        return asc;
    }

    private static byte calcAsc(int i) {
        return i < 10 ? (byte) (i + '0') : (byte) (i + 97 - 10);
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] hexString2bytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd-length string drops its last character, and uppercasing first lets lowercase hex
        // digits match the uppercase table in charToByte.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

}
