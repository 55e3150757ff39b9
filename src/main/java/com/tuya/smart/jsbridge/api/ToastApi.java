/*
 * Lets page JavaScript show or hide a loading indicator by handing message code 21 or 22, plus the
 * script's argument, to the inherited result method along with the SafeHandler from the
 * constructor. Each call completes the handler at once, without waiting for the indicator to
 * change.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class ToastApi extends BaseApi {
    public static final int WHAT_MSG_SHOW_LOAD = 21;
    public static final int WHAT_MSG_HIDE_LOAD = 22;

    public ToastApi(SafeHandler safeHandler) {
        super(safeHandler);
    }

    @JavascriptInterface
    public void showLoading(Object sender, CompletionHandler<String> handler) {
        result(WHAT_MSG_SHOW_LOAD,sender);
        handler.complete();
    }

    @JavascriptInterface
    public void hideLoading(Object sender, CompletionHandler<String> handler) {
        result(WHAT_MSG_HIDE_LOAD,sender);
        handler.complete();
    }
}
