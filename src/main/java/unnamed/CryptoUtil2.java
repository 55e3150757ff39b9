package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user's name (or phone, address) that the client hands to its partners' pages:
 * AES (ECB, PKCS5 padding) with the client's key, in Base64; decrypt reverses it. The other
 * names are the same encryption for the places the value goes (query, suffix, URL parameter).
 */
public class CryptoUtil2 {

    private static final byte[] KEY = "YOUR_16_BYTE_KEY".getBytes();

    private static byte[] crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(data);
    }

    public static String encrypt(String text) throws Exception {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    public static String encryptForQuery(String text) throws Exception {
        return encrypt(text);
    }

    public static String encryptForSuffix(String text) throws Exception {
        return encrypt(text);
    }

    public static String encryptUrlParam(String text) throws Exception {
        return encrypt(text);
    }
}
