/*
 * Prepares page URLs. A null URL becomes a fixed fallback host. Any other URL without a ttid=
 * parameter gets imei, imsi and ttid query parameters inserted before its fragment.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * 页面连接的格式化工具
 */

public class UrlFormator {
    /**
     * 处理url为空的情况并加入设备信息参数
     * @param url 初始页面连接
     * @return 处理完设备信息参数和为空的连接
     */
    public static String formatUrl(String url){
        String _url = null;
        if (url == null) {
            L.d("URL", "URL is null");
            _url = "m.taobao.com";
        } else {
            _url = addHardInfo(url);
        }

        return _url;
    }

    /**
     * 向原始url中插入参数
     * @param url 原始url
     * @param param 要插入的参数
     * @return 处理后的url
     */
    public static String insertParam(String url, String param){
        // The query mark is searched for only before the fragment, so a '?' inside the fragment
        // does not count. For example, "a/p?x=1#f" with "k=v" gives "a/p?x=1&k=v#f", and "a/p#f"
        // gives "a/p?k=v#f".
        int hashPos = url.indexOf("#");
        int insertPos = hashPos != -1 ? url.lastIndexOf("?", hashPos) : url.indexOf("?");
        String insertStr = null;
        if (insertPos != -1) {
            insertStr = "&" + param;
        } else {
            insertStr = "?" + param;
        }

        int endPos = url.indexOf("#");
        if (endPos != -1) {
            if (endPos >= insertPos) {
                String tmpP = url.substring(0, endPos);
                String tmpNat = url.substring(endPos);
                url = tmpP + insertStr + tmpNat;
            }
        } else {
            // Without a fragment the parameter is appended at the end, so "a/p" becomes "a/p?k=v".
            url += insertStr;
        }

        return url;
    }

    private static String addHardInfo(String url){
        String hardInfo = null;
        // Checking for "ttid=" keeps a URL that already carries the parameters from getting them
        // twice.
        if(!url.contains("ttid=")){
            hardInfo = "imei=" + PhoneUtil.getImei(TuyaSdk.getApplication()) +
                    "&imsi=" + PhoneUtil.getImsi(TuyaSmartSdk.getApplication()) +
                    "&ttid=" + AppInfoUtil.getFlavor();
            url = insertParam(url, hardInfo);
        }

        return url;

    }
}
