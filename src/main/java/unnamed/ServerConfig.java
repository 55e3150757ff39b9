package unnamed;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.login.SDKLoginMgr;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The addresses of the EPG server: the one the sign-in answered, else the one of the settings
 * ("EPGDomain", a URL, and "StypeUrl", the path of the EPG's frame). The images are served by the
 * EPG server too. The getters stand under the several names the screens use.
 */
public class ServerConfig {

    /**
     * host:port of the EPG server.
     */
    public static String getEpgDomain() {
        String domain = SDKLoginMgr.getInstance().getEpgDomain();
        if (domain != null) {
            return domain;
        }
        try {
            URL url = new URL(ConfigMgr.getConfigValue("EPGDomain", ""));
            return url.getHost() + ":" + url.getPort();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    public static String getDomain() {
        return getEpgDomain();
    }

    public static String getHost() {
        String domain = getEpgDomain();
        int colon = domain.lastIndexOf(':');
        return colon < 0 ? domain : domain.substring(0, colon);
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
        String domain = getEpgDomain();
        int colon = domain.lastIndexOf(':');
        return colon < 0 ? "" : domain.substring(colon + 1);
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
        return frame != null ? frame : ConfigMgr.getConfigValue("StypeUrl", "");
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
        return "http://" + getEpgDomain();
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
