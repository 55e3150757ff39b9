package unnamed;

/**
 * The address a set-top box is told to play when a live channel is pushed to it: the channel's
 * content code with its channel number and telecom code.
 */
public class DlnaUriBuilder {

    public static String buildUri(String mixNo, String telecomCode, String contentCode) {
        return "iptv://live?contentcode=" + contentCode + "&mixno=" + mixNo + "&telecomcode=" + telecomCode;
    }

    public static String build(String mixNo, String telecomCode, String contentCode) {
        return buildUri(mixNo, telecomCode, contentCode);
    }
}
