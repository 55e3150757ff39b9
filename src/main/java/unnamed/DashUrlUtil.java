/*
 * Turns the login extra HLS_To_DASH into query parameters that request DASH with Widevine, added
 * to a URL only when that flag is "1".
 */
package unnamed;

public class DashUrlUtil {
    public static boolean isHlsToDashEnabled() {
        return "1".equals(LoginInfoHelper.getLoginExtraStatic("HLS_To_DASH"));
    }

    private static String getHlsToDashFlag() {
        String urlredirect = LoginInfoHelper.getLoginExtraStatic("HLS_To_DASH");
        if (!"1".equals(urlredirect)) {
            urlredirect = "0";
        }
        return urlredirect;
    }

    public static String getDashUrlParams() {
        // This branch is only reached with the flag on, so urlredirect is always 1 here; otherwise
        // the empty string leaves the URL unchanged.
        return isHlsToDashEnabled() ?
                "&urlredirect=" + getHlsToDashFlag() + "&NeedJITP=1&JITPMediaType=DASH&JITPDRMType=Widevine"
                : "";
    }

    public static String withPlayerType(String s) {
        // 读取播放器类型，但不拼接到url中
        LoginInfoHelper.getLoginExtraStatic("Android_Player_Type");
        return s;
    }
}
