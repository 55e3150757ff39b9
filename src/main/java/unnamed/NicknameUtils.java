/*
 * Detects and undoes the URL encoding of nicknames.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Nicknames travel URL-encoded (UTF-8) when they hold characters beyond ASCII.
 */
public class NicknameUtils {

    public static boolean isEncoded(String nickname) {
        // True for any text that holds a percent sign followed by two hex digits, such as "a%20b".
        // A plain "50%" gives false.
        return nickname != null && nickname.matches(".*%[0-9A-Fa-f]{2}.*");
    }

    public static String decode(String nickname) {
        try {
            return URLDecoder.decode(nickname, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as "%G1" makes decode throw IllegalArgumentException, and
            // the nickname is then returned unchanged.
            return nickname;
        }
    }
}
