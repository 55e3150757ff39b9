/*
 * Builds the HTTP headers for hybrid page requests: language, the user's region and phone country
 * codes, and a web token kept in secure preferences. A value is sent as an empty string when no
 * user is logged in, the user has no domain, or no token is stored, so every key is always
 * present.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaderUtil {

    public static Map<String, String> generateHeader() {
        Map<String, String> header = new HashMap<>();
        String domainCode = "";
        String phoneCode = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            if (user.getDomain() != null) {
                domainCode = user.getDomain().getRegionCode();
            }
            phoneCode = user.getPhoneCode();
        }
        // Accept-Language and tuya-lang carry the same language value.
        header.put("Accept-Language", TyCommonUtil.getLang(TuyaSdk.getApplication()));
        header.put("tuya-area-code", domainCode);
        header.put("tuya-country-code", phoneCode);
        header.put("tuya-lang", TyCommonUtil.getLang(TuyaSdk.getApplication()));
        // Reads "web_token_key" from the "h5_container" secure preferences, falling back to an
        // empty string.
        header.put("tuya-token", new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), "h5_container").getStringValue("web_token_key", ""));
        return header;
    }
}
