package unnamed;

/**
 * The authenticator of an app-server request: a text encrypted with a 16-byte key (CryptoUtils),
 * "" when it can't be.
 */
public class AuthEncryptor {

    public static String generateRandomString(int length) {
        return CryptoUtils.randomString(length);
    }

    public static String encrypt(String text, String key) {
        try {
            return CryptoUtils.encryptBase64(text.getBytes(), key.getBytes());
        } catch (Exception e) {
            return "";
        }
    }
}
