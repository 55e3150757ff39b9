package com.talletia.androidsdk.service;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * One request of an SDK manager to the EPG: the parameters go with it, and the reply's returncode
 * and errormsg come back with the whole reply body. A failed request answers its own error code.
 */
public class EpgServiceRequest {

    public interface Callback {
        void onReturn(String returncode, String errormsg, String data);
    }

    private static final String EPG_PAGE = "http://{epgdomain}/iptvepg/{frame}/";

    public static void send(String page, Map<String, String> params, final Callback callback) {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.addParam(param.getKey(), param.getValue());
            }
        }
        request.startRequest(EPG_PAGE + page, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String data) {
                String returncode = "-1";
                String errormsg = "";
                try {
                    JSONObject reply = new JSONObject(data);
                    returncode = reply.optString("returncode", "-1");
                    errormsg = reply.optString("errormsg");
                } catch (Exception e) {
                    errormsg = "bad reply";
                }
                callback.onReturn(returncode, errormsg, data);
            }

            @Override
            public void onFailReturn(int errorCode, String errorMsg) {
                callback.onReturn(String.valueOf(errorCode), errorMsg, null);
            }
        });
    }
}
