package unnamed;

import java.security.MessageDigest;

/**
 * Signs a partner page's address: the MD5 (hex) of the address and the shared secret, added as
 * the parameter "sign".
 */
public class UrlSigner {

    public static String appendSignature(String url, String secret) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder sign = new StringBuilder();
            for (byte b : md5.digest((url + secret).getBytes("UTF-8"))) {
                sign.append(String.format("%02x", b & 0xff));
            }
            return url + (url.contains("?") ? "&" : "?") + "sign=" + sign;
        } catch (Exception e) {
            return url;
        }
    }
}
