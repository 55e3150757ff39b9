/*
 * Web-view network plugin whose initialize only stores the context for the base class, and whose
 * network-type query passes straight to NetworkPluginBase unchanged.
 */
package com.tuya.smart.panel.webview.presenter;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import unnamed.CallBackContext;
import unnamed.NetworkPluginBase;

public class TuyaNetWorkProxy extends NetworkPluginBase {

    @Override
    public void initialize(Context context, TuyaWebView webView, Object[] paramObj) {
        this.mContext = context;
    }

    @Override
    public void getNetworkType(String param, CallBackContext callback) {
        super.getNetworkType(param, callback);
    }
}
