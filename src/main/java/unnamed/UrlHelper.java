/*
 * Adds device query parameters to URLs: resolveUrl returns a fixed host for a null URL and
 * otherwise hands it to appendDeviceParams, which appends imei, imsi and ttid in one appendParam
 * call unless the URL already contains ttid=.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.sdk.TuyaSdk;

public class UrlHelper {
    public static String resolveUrl(String url) {
        String suffixUrl = "";
        if (url == null) {
            L.d("URL", "URL is null");
            suffixUrl = "m.taobao.com";
        } else {
            suffixUrl = appendDeviceParams(url);
        }
        return suffixUrl;
    }


    /**
     * Inserts param before any # fragment, joined with & when a ? exists and ? otherwise. Example:
     * a/b#f with x=1 gives a/b?x=1#f; a?y=2#f gives a?y=2&x=1#f; in a#f?z the ? sits after #, so
     * a#f?z becomes a?x=1#f?z.
     */
    public static String appendParam(String orgUrl, String param) {
        int splitIndex = orgUrl.indexOf("?");
        String splitSubStr = "";
        if (splitIndex != -1) {
            splitSubStr = "&" + param;
        } else {
            splitSubStr = "?" + param;
        }
        int endIndex = orgUrl.indexOf("#");

        if (endIndex != -1) {
            if (endIndex >= splitIndex) {
                String url1 = orgUrl.substring(0, endIndex);
                String url2 = orgUrl.substring(endIndex);
                orgUrl = url1 + splitSubStr + url2;
            } else {
                orgUrl = orgUrl.substring(0, endIndex) + "?" + param + orgUrl.substring(endIndex);
            }
        } else {
            orgUrl = orgUrl + splitSubStr;
        }

        return orgUrl;
    }

    private static String appendDeviceParams(String url) {
        if (!url.contains("ttid=")) {
            String params = "imei=" + PhoneUtil.getImei(TuyaSdk.getApplication())
                    + "&imsi=" + PhoneUtil
                    .getImsi(TuyaSmartSdk.getApplication())
                    + "&ttid=" + AppEnvironment.getTtid();
            url = appendParam(url, params);
        }
        return url;
    }
}
