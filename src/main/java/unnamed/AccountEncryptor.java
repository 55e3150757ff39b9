package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user's account (phone or user id) for the partner pages that the discovery tab
 * and the home page's ad row open: DES or AES (ECB, PKCS5 padding) with each partner's key, in
 * Base64.
 */
public class AccountEncryptor {

    private static final String DES_KEY = "YOUR_DES";

    private static final String AES_KEY = "YOUR_AES_KEY_016";

    private static final String WO_ID_KEY = "YOUR_WOI";

    private static final String USER_ID_KEY = "YOUR_UID";

    public static String encryptDes(String account) throws Exception {
        return encrypt("DES", DES_KEY, account);
    }

    public static String encryptAes(String account) throws Exception {
        return encrypt("AES", AES_KEY, account);
    }

    public static String encryptWoId(String account) throws Exception {
        return encrypt("DES", WO_ID_KEY, account);
    }

    public static String encryptUserId(String account) throws Exception {
        return encrypt("DES", USER_ID_KEY, account);
    }

    private static String encrypt(String algorithm, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
