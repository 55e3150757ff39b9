package unnamed;

/**
 * The authinfo of the app server's coin and sign-in requests: the user code, the time (UTC
 * seconds, hex) and a random part, joined by "$$" and encrypted (AuthEncryptor).
 */
public class AuthInfoEncoder {

    private static final String KEY = "YOUR_AUTH_KEY_16";

    public static String encode(String usercode) {
        String text = usercode + "$$" + Long.toHexString(System.currentTimeMillis() / 1000) + "$$"
                + AuthEncryptor.generateRandomString(10);
        return AuthEncryptor.encrypt(text, KEY);
    }

    public static String buildAuthInfo(String usercode) {
        return encode(usercode);
    }
}
