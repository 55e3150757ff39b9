package unnamed;

import com.talletia.androidsdk.log.LogEx;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES family encryption in ECB mode with PKCS5 padding: algorithm "DES" takes an 8-byte key,
 * "DESede" a 24-byte one. A failure gives null.
 */
public class DesCipher {

    public static byte[] encrypt(byte[] key, byte[] data, String algorithm) {
        return run(Cipher.ENCRYPT_MODE, key, data, algorithm);
    }

    public static byte[] decrypt(byte[] key, byte[] data, String algorithm) {
        return run(Cipher.DECRYPT_MODE, key, data, algorithm);
    }

    private static byte[] run(int mode, byte[] key, byte[] data, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogEx.c("DesCipher", algorithm + " failed: " + e.getMessage());
            return null;
        }
    }
}
