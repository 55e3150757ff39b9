/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding under a 16-byte key, optionally returning
 * the ciphertext as single-line Base64, and builds random alphanumeric strings from a
 * SecureRandom. encryptBase64 only wraps encryptAesEcb, and both report every failure, including a
 * bad key, as UnsupportedEncodingException.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static String encryptBase64(byte[] input_bytes, byte[] keybytes)
            throws UnsupportedEncodingException {
        byte[] return_bytes = encryptAesEcb(input_bytes, keybytes);
        return new String(Base64.encode(return_bytes, Base64.NO_WRAP));
    }

    public static byte[] encryptAesEcb(byte[] input_bytes, byte[] keybytes)
            throws UnsupportedEncodingException {
        // Only a 16-byte key, that is AES-128, is accepted; a null key or any other length fails
        // here before a cipher is created.
        if (null == keybytes || keybytes.length != 16) {
            throw new UnsupportedEncodingException("The key's length is invalid,should be 16 ");
        }
        try {
            SecretKeySpec key = new SecretKeySpec(keybytes, "AES");
            Cipher aesCipher =  Cipher.getInstance("AES/ECB/PKCS5Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] byteCipherText = aesCipher.doFinal(input_bytes);
            return byteCipherText;
        } catch (Exception e) {
            // Any cipher or padding failure is rethrown as a bare UnsupportedEncodingException, so
            // callers see one exception type with no cause attached.
            throw new UnsupportedEncodingException();
        }
    }

    public static String randomString(int length) {
        String val = "";

        SecureRandom sr = null;

        try {
            sr = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        int[] nums = new int[3];
        nums[0] = 10;
        nums[1] = 26;
        nums[2] = 26;

        int[] bases = new int[3];
        bases[0] = 48;
        bases[1] = 65;
        bases[2] = 97;

        char[] buffer = new char[length];
        int i = 0;
        if (null != sr) {
            // 每个字符随机取自数字、大写字母或小写字母
            int total = nums[0] + nums[1] + nums[2];
            for (int index = 0; index < length; index++) {
                int r = sr.nextInt(total);
                i = 0;
                // nums and bases give the size and ASCII start ('0', 'A', 'a') of each range; for
                // r = 40 the loop skips 10 digits (30 left) and 26 capitals (4 left), so the
                // character is 97 + 4, 'e'.
                while (r >= nums[i]) {
                    r -= nums[i];
                    i++;
                }
                buffer[index] = (char) (r + bases[i]);
            }
        }
        val = new String(buffer);

        return val;
    }

}
