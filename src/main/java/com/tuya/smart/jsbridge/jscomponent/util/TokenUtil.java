/*
 * Keeps a web token and its save time in secured preferences, judges whether that token is still
 * fresh, and fetches a new token for a JS bridge completion handler. saveToken stores the token
 * under a fixed key and its save time in milliseconds under the token string itself.
 * checkTokenValidated reads both back, and clean wipes them.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.SecuritySharePreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class TokenUtil {
    public static final String WEB_TOKEN_KEY = "web_token_key";
    public static final String H5_CONTAINER = "h5_container";

    
    public static boolean checkTokenValidated() {
        SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);
        String token = sp.getStringValue(WEB_TOKEN_KEY, "");
        boolean isTokenValid;
        // Age in milliseconds since saving; with no stored time the default 0 makes the age equal
        // to the current time, far past any limit.
        long timeStamp = System.currentTimeMillis() - sp.getLongValue(token, 0);
        if (!AppInfoUtil.isOpen()) {
            if (!TextUtils.isEmpty(token)) {
                // tokenExpireTime is read in seconds, default 15 * 60, then scaled to
                // milliseconds; e.g. a token saved 10 minutes ago has age 600000, below 900000, so
                // it is valid.
                isTokenValid = timeStamp < TuyaConfig.path("tuyaclient:hybrid:config").valueLong("tokenExpireTime", 15 * 60) * 1000;
                return isTokenValid;
            } else {
                isTokenValid = false;
            }
        } else {
            // When AppInfoUtil.isOpen() is true a fixed 15-minute limit applies and an empty token
            // gets no separate check.
            isTokenValid = timeStamp < 15 * 60 * 1000;
        }
        return isTokenValid;
    }

    /**
     * save token at local
     *
     * @param token
     */
    public static void saveToken(String token) {
        if (TextUtils.isEmpty(token)) return;
        SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(),
                H5_CONTAINER);
        sp.putStringValue(WEB_TOKEN_KEY, token);
        // Keyed by the token value, so each new token gets its own timestamp entry until clean is
        // called.
        sp.putLongValue(token, System.currentTimeMillis());
    }

    public static void clean() {
        SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);
        sp.clear();
    }

    public static void requestToken(final BrowserBusiness business, final CompletionHandler<Object> handler, final boolean isShowLoading) {
        business.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, JSONObject result, String errorMessage) {
                ErrorResponseData error = new ErrorResponseData();
                error.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                error.setErrorMsg(bussinessResponse.getErrorMsg());
                // This failure is sent as a JSON string, while the other error paths pass the
                // fastjson tree.
                handler.complete(JSONObject.toJSONString(error));
            }

            @Override
            public void onSuccess(BusinessResponse busiFeResponse, JSONObject result, String apiName) {
                if (result == null) {
                    ErrorResponseData error = new ErrorResponseData();
                    error.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    error.setErrorMsg(busiFeResponse.getErrorMsg());
                    handler.complete(JSON.toJSON(error));
                    return;
                }

                String token = result.getString("token");
                if (token != null) {
                    ResponseData response = new ResponseData();
                    response.setSuccess(true);
                    // With isShowLoading the token goes in a {token: ...} map and the reply is
                    // sent as the text JSON.stringify(...); otherwise the token itself is the data
                    // and the response goes as a fastjson tree.
                    if (isShowLoading) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("token", token);
                        response.setData(data);
                        handler.complete(String.format("JSON.stringify(%s)", JSON.toJSON(response)));
                                
                    } else {
                        response.setData(token);
                        handler.complete(JSON.toJSON(response));
                    }
                } else {
                    // A reply without a token field completes with REQUEST_SERVER_NO_DATA and an
                    // empty message.
                    ErrorResponseData error = new ErrorResponseData();
                    error.setSuccess(false);
                    error.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    error.setErrorMsg("");
                    handler.complete(JSON.toJSON(error));
                }
            }
        });
    }
}
