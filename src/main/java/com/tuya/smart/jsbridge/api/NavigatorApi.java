/*
 * Exposes navigation-bar commands to page JavaScript through the DSBridge CompletionHandler
 * callback style. Each call is forwarded to the IHyBridBrowserView given at construction. The
 * title, top-bar visibility and bar-color calls update the view first and then complete the
 * handler with no value, so the script's callback runs only after the native change has been
 * requested.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class NavigatorApi {
    private static final String TAG = "NavigatorApi";

    private IHyBridBrowserView mView;

    public NavigatorApi(IHyBridBrowserView view) {
        this.mView = view;
    }

    @JavascriptInterface
    public void title(Object sender, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + sender);
        mView.setTopTitle(sender);
        handler.complete();
    }


    @JavascriptInterface
    public void cancelButtonTap(Object sender, CompletionHandler<String> handler) {
        mView.startFinish();
    }

    @JavascriptInterface
    public void apiRequest(Object sender, CompletionHandler<String> handler) {
        // The handler is passed on here rather than completed, so the view is responsible for
        // answering the script.
        mView.apiRequest(sender,handler);
    }

    @JavascriptInterface
    public void hideTopBar(Object sender, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + sender);
        mView.hideTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object sender, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + sender);
        mView.showTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object sender, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + sender);
        mView.topBarBgColor(sender);
        handler.complete();
    }
}
