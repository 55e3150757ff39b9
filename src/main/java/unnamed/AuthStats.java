/*
 * Keeps process-wide authentication counters and the auth server address in static fields, renders
 * them as a flat JSON object string, and zeroes the counters on demand.
 */
package unnamed;

public class AuthStats {

    private static int authSuccCount = 0;
    private static int authFailCount = 0;
    private static String authServerIp;

    /**
     * Every value is written as a quoted string, counts included; a null address becomes the text
     * null, e.g. {"authserverip":"null","authsuccount":"0","authfailcount":"0"}.
     */
    public static String toJsonString() {
        StringBuilder jsonObj = new StringBuilder();
        jsonObj.append("{\"");
        jsonObj.append("authserverip");
        jsonObj.append("\":\"");
        jsonObj.append(authServerIp);
        jsonObj.append("\",\"");
        jsonObj.append("authsuccount");
        jsonObj.append("\":\"");
        jsonObj.append(authSuccCount);
        jsonObj.append("\",\"");
        jsonObj.append("authfailcount");
        jsonObj.append("\":\"");
        jsonObj.append(authFailCount);
        jsonObj.append("\"}");
        return jsonObj.toString();
    }

    /**
     * The server address is left as it is.
     */
    public static void resetAuthCounters() {
        authSuccCount = 0;
        authFailCount = 0;
    }

}
