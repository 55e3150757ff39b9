/*
 * Handles ordering and the product list at the EPG. doSubscribe keeps its listener in a field that
 * the static a(mgr) returns. getUserProductList keeps nothing and passes its reply straight to the
 * caller's listener through EpgServiceRequest.send.
 */
package com.talletia.androidsdk.service.auth;

import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.androidsdk.service.bean.SubscribeInfo;
import com.talletia.androidsdk.service.bean.SubscribeReq;

import java.util.HashMap;
import java.util.Map;

import unnamed.SubscribeCallback;

/**
 * Products at the EPG: the list (with whether the user has ordered each), ordering and cancelling.
 */
public class SDKSubscribeMgr {

    public interface OnDoSubscribeReturnListener {
        void onDoSubscribeReturn(String returncode, String errormsg, SubscribeInfo info);
    }

    public interface OnUserProductListReturnListener {
        void onUserProductListReturn(String returncode, String errormsg, String data);
    }

    private OnDoSubscribeReturnListener subscribeListener;

    public static OnDoSubscribeReturnListener a(SDKSubscribeMgr mgr) {
        return mgr.subscribeListener;
    }

    /** Orders (action 1) or cancels (action 2) the request's product. */
    public void doSubscribe(SubscribeReq req, OnDoSubscribeReturnListener listener) {
        // Only the latest doSubscribe listener is kept, and a second call replaces it.
        subscribeListener = listener;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("producttype", req.getProducttype());
        params.put("productcode", req.getProductcode());
        // The action is sent as the string given and is not checked here.
        params.put("action", req.getAction());
        EpgServiceRequest.request(params).startRequest(EpgServiceRequest.url("sdk_dosubscribe.jsp"), "GET",
                new SubscribeCallback(this));
    }

    public void getUserProductList(Map<String, String> params, final OnUserProductListReturnListener listener) {
        EpgServiceRequest.send("sdk_getproductlist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // When the request fails, returncode is its error code as text and data is null;
                // an unparsable reply gives "-1" but still passes the raw body.
                listener.onUserProductListReturn(returncode, errormsg, data);
            }
        });
    }
}
