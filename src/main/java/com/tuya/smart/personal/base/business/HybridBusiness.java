/*
 * Asks the server for a token through tuya.m.token.get, version 1.0, sets no session or location
 * flag, and passes the raw JSONObject to the listener.
 */
package com.tuya.smart.personal.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class HybridBusiness extends Business {

    private static final String API_TOKEN_GET = "tuya.m.token.get";

    public void getToken(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, listener);
    }
}
