/*
 * Computes the MD5 digest of a byte array and renders it as uppercase hexadecimal. md5Hex chains
 * digest and toHex. Null or empty input yields null at both steps, so md5Hex returns null rather
 * than the digest of zero bytes.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取字节数组MD5值
 */
public final class HashUtils {
    public static String desTransformation = "DES/ECB/NoPadding";
    public static String desedeTransformation = "DESede/ECB/NoPadding";
    public static String aesTransformation = "AES/ECB/NoPadding";


    public static String md5Hex(byte[] data) {
        return toHex(md5(data));
    }

    public static byte[] md5(byte[] data) {
        return digest(data, "MD5");
    }

    private static byte[] digest(byte[] data, String hashType) {
        byte[] digesta = null;
        if (data != null && data.length > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance(hashType);
                md.update(data);
                digesta = md.digest();
            } catch (NoSuchAlgorithmException e) {
                // An unavailable algorithm prints the stack trace and returns null.
                e.printStackTrace();
            }
        }
        return digesta;
    }

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'};
    private static String toHex(byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }

        final int len = data.length;
        // Two characters per byte, so a 16-byte MD5 digest becomes 32 characters.
        final char[] chars = new char[len << 1];

        int idx = 0;

        for (int i = 0; i < len; ++i) {
            // The byte is sign-extended to an int, and the 0x0F mask keeps only the high nibble:
            // byte 0xA7 (-89) gives 'A' here and '7' on the next line.
            chars[idx++] = HEX_DIGITS[(data[i] >>> 4) & 0x0F];
            chars[idx++] = HEX_DIGITS[data[i] & 0x0F];
        }

        return new String(chars);
    }
}
