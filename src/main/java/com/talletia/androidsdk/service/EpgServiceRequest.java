package com.talletia.androidsdk.service;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;

import java.util.Map;

import org.json.JSONObject;

import unnamed.ServerConfig;

/**
 * One request of an SDK manager to the EPG: the parameters go with it, and the reply's returncode
 * and errormsg come back with the whole reply body. A failed request answers its own error code.
 */
public class EpgServiceRequest {

    public interface Callback {
        void onReturn(String returncode, String errormsg, String data);
    }

    /** The address of a page of the EPG's frame. */
    public static String url(String page) {
        return "http://" + ServerConfig.getEpgDomain() + ":" + ServerConfig.getPort() + "/iptvepg/"
                + ServerConfig.getFrame() + "/" + page;
    }

    /** A request with the parameters and the session cookie. */
    public static SDKNetHTTPRequest request(Map<String, String> params) {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.addParam(param.getKey(), param.getValue());
            }
        }
        request.addHeader("Cookie", ServerConfig.getCookie());
        return request;
    }

    public static void send(String page, Map<String, String> params, final Callback callback) {
        request(params).startRequest(url(page), "GET", answer(callback));
    }

    /** Hands a reply's returncode, errormsg and whole body (or a failed request's error) to the callback. */
    public static SDKNetHTTPRequest.IHTTPRequestReturnListener answer(final Callback callback) {
        return new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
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
        };
    }
}
