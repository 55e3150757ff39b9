/*
 * Holds process-wide session settings in static fields, each set through a static setter.
 */
package unnamed;

public class SessionConfig {
    private static String epgDomain = "10.47.202.139:8080";
    private static String frame = "frame1075";
    private static String iEmg = "";
    private static String sessionId = "";
    private static int counter = 0;

    public static void setIEmg(String iEmg) {
        SessionConfig.iEmg = iEmg;
    }

    /**
     * True only when iEmg is exactly "1"; null, empty or any other value gives false.
     */
    public static boolean isEmg() {
        return iEmg != null && iEmg.equals("1");
    }

    public static void setSessionId(String sessionId) {
        SessionConfig.sessionId = sessionId;
    }

    public static void setEpgDomain(String epgDomain) {
        SessionConfig.epgDomain = epgDomain;
    }

    public static void setFrame(String frame) {
        SessionConfig.frame = frame;
    }
}
