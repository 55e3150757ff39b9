package unnamed;

/**
 * The text of a server's error for the user: its message, with its code.
 */
public class ErrorCodeHelper {

    public static String getErrorString(String errorMsg, int errorCode) {
        return (errorMsg == null || errorMsg.isEmpty() ? "" : errorMsg) + "(" + errorCode + ")";
    }
}
