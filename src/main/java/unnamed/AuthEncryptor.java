package unnamed;

/**
 * The authenticator of an app-server request: a text encrypted with a 16-byte key (CryptoUtil),
 * "" when it can't be.
 */
public class AuthEncryptor {

    public static String generateRandomString(int length) {
        return CryptoUtil.randomString(length);
    }

    public static String encrypt(String text, String key) {
        try {
            return CryptoUtil.encrypt(text.getBytes(), key.getBytes());
        } catch (Exception e) {
            return "";
        }
    }
}
