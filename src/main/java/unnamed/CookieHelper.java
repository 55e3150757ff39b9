/*
 * Wraps the process-wide WebView CookieManager: initCookieManager must run first so the sync
 * manager exists and cookies are accepted, after which getCookie2 and setCookie2 read and write
 * cookies per URL. Both do nothing for a null or empty URL, and when logging is on they log the
 * URL but never the cookie value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tuya.smart.utils.SmartLog;

/**
 * 这是一个cookie帮助类，是用来提供cookie用
 */
public class CookieHelper {

    private static int sdkVersionCode = 101;

    private static int cookieTimeoutMillis = 5 * 60 * 1000;

    public static void initCookieManager(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }


    public static String getCookie2(String url) {
        String cookie = null;
        if (!TextUtils.isEmpty(url)) {
            cookie = CookieManager.getInstance().getCookie(url);
            if (SmartLog.getLogStatus()) {
                SmartLog.i("TuyaCookieManager", "get cookie : " + (cookie == null ? "null" : "[hidden]") + ";url: " + url);
            }
        }
        return cookie;
    }

    public static void setCookie2(String url, String value) {
        // A null value is skipped, but an empty string is still passed on to the CookieManager.
        if (!TextUtils.isEmpty(url) && value != null) {
            if (SmartLog.getLogStatus()) {
                SmartLog.i("TuyaCookieManager", "set cookie: [hidden];url: " + url);
            }
            CookieManager.getInstance().setCookie(url, value);
        }
    }

}
