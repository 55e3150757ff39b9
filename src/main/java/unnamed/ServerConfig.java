package unnamed;

import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.login.SDKLoginMgr;

import uni.jdxt.app.R;

/**
 * The addresses of the EPG server: the one the sign-in answered, else the one of the settings
 * (the string iptv_epg_server, host:port); the path of the EPG's frame ("StypeUrl") and the
 * session cookie come from the sign-in. The images are served by the EPG server too. The getters
 * stand under the several names the screens use.
 */
public class ServerConfig {

    private static String[] epgServer() {
        String host = SDKLoginMgr.getInstance().getEpgIp();
        if (host != null) {
            return new String[] { host, SDKLoginMgr.getInstance().getEpgPort() };
        }
        String server = SDKMgr.getContext().getString(R.string.iptv_epg_server);
        int colon = server.lastIndexOf(':');
        return new String[] { server.substring(0, colon), server.substring(colon + 1) };
    }

    /**
     * The EPG server's host (the callers add ":" and the port).
     */
    public static String getEpgDomain() {
        return epgServer()[0];
    }

    public static String getDomain() {
        return getEpgDomain();
    }

    public static String getHost() {
        return getEpgDomain();
    }

    public static String getIp() {
        return getHost();
    }

    public static String getEpgIp() {
        return getHost();
    }

    public static String getEpgHost() {
        return getHost();
    }

    public static String getServerIp() {
        return getHost();
    }

    public static String getServerHost() {
        return getHost();
    }

    public static String getPort() {
        return epgServer()[1];
    }

    public static String getEpgPort() {
        return getPort();
    }

    public static String getServerPort() {
        return getPort();
    }

    /**
     * The path of the EPG's frame, as in http://host:port/iptvepg/{frame}/....
     */
    public static String getFrame() {
        String frame = SDKLoginMgr.getInstance().getPropertyValue("StypeUrl");
        return frame != null ? frame : "";
    }

    public static String getFrameName() {
        return getFrame();
    }

    public static String getPath() {
        return getFrame();
    }

    public static String getEpgPath() {
        return getFrame();
    }

    public static String getServerPath() {
        return getFrame();
    }

    public static String getStypeUrl() {
        return getFrame();
    }

    public static String getBasePath() {
        return getFrame();
    }

    /**
     * The session cookie, "JSESSIONID=..."; "" before a sign-in.
     */
    public static String getCookie() {
        String session = SDKLoginMgr.getInstance().getSessionId();
        return session == null ? "" : "JSESSIONID=" + session;
    }

    public static String getSessionId() {
        return getCookie();
    }

    public static String getSession() {
        return getCookie();
    }

    /**
     * http://host:port of the server of the images.
     */
    public static String getImageServerUrl() {
        return "http://" + getEpgDomain() + ":" + getPort();
    }

    public static String getImageBaseUrl() {
        return getImageServerUrl();
    }

    public static String getImageHost() {
        return getImageServerUrl();
    }

    public static String getImageServer() {
        return getImageServerUrl();
    }

    public static String getImageServerAddress() {
        return getImageServerUrl();
    }

    public static String getImageUrl() {
        return getImageServerUrl();
    }
}
