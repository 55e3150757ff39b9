/*
 * Issues the hybrid browser's network calls. Each method builds ApiParams from an API name and
 * version "1.0", adds any post data or session flag, and hands them to the inherited asyncRequest.
 * Nothing is returned directly, so callers must wait for the ResultListener.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class BrowserBusiness extends Business {
    private static final String API_TOKEN_GET = "tuya.m.token.get";

    private static final String API_DOMAIN_QUERY = "tuya.ia.app.domain.query";

    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";

    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";


    private static final String API_GET_CONFIG_HOST = "tuya.m.client.conf.get";

    public void getToken(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getTelServiceCount(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, listener);
    }


    public void getBuyTelServiceQueue(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_DOMAIN_QUERY, "1.0");
        // Limits the domain query to the "mobile_alarm" business code.
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, listener);
    }


    public void getConfigHost(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // Marks the request as needing a signed-in session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }

    /**
     * Typed overload that forwards to the four-argument asyncRequest with null as its third
     * argument.
     */
    public <T> void asyncRequest(ApiParams apiParams, Class<T> clazz, ResultListener<T> listener) {
        asyncRequest(apiParams, clazz, null, listener);
    }
}
