package unnamed;

import android.util.Base64;

import com.talletia.androidsdk.log.LogEx;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a value the VOD pages hand to partner pages (the user's phone): AES (ECB, PKCS5
 * padding) with the given key, in Base64. The key's bytes are cut or padded with zeros to 16.
 * Returns the value unchanged when it can't be encrypted.
 */
public class AesUtil {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return text;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogEx.e("AesUtil", "encrypt: " + e);
            return text;
        }
    }

    public static String decrypt(String text, String key) {
        if (text == null || key == null) {
            return text;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogEx.e("AesUtil", "decrypt: " + e);
            return text;
        }
    }
}
