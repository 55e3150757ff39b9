/*
 * Forwards WebView commands from the component system to the container in HybridContext. doAction
 * picks the operation by resource-ID action code and casts params to the type it needs. The
 * can-forward, can-go-back and go-to-page actions return a Boolean, and every other action returns
 * null. Each helper does nothing, or returns false, when the context is null; the reload action
 * calls the container directly instead.
 */
package com.tuya.smart.jsbridge.core;

import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

public  class WebViewNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext context, int actionID, Object params) {
        Object result = null;
        if (actionID == R.id.webview_shwow_action) {
            showWebView(context);
        } else if (actionID == R.id.webview_hide_action) {
            hideWebView(context);
        } else if (actionID == R.id.webview_invisiable_action) {
            inVisibleWebView(context);
        } else if (actionID == R.id.webview_load_url_action) {
            String url = (String) params;
            loadUrl(context, url);
        } else if (actionID == R.id.webview_can_forward_action) {
            result = canForward(context);
        } else if (actionID == R.id.webview_can_go_back_action) {
            result = canGoBack(context);
        } else if (actionID == R.id.webview_go_page_action) {
            // Params must be a non-null Integer; the step is passed to goToPage unchanged and its
            // Boolean result is returned.
            int step = (Integer) params;
            result = goPage(context, step);
        } else if (actionID == R.id.webview_load_header_action) {
            // Params must be a Map<String,String>. The cast is unchecked, so wrong entry types
            // surface only when the container reads them.
            Map<String, String> header = (Map<String, String>) params;
            loadHeader(context, header);
        } else if (actionID == R.id.webbview_reload_action) {
            context.getContainerInstance().reload(context);
        }
        return result;
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }

    private void inVisibleWebView(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().invisibleWebView();
        }
    }

    public void showWebView(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().showWebView();
        }
    }

    public void hideWebView(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().hideWebView();
        }
    }

    public void loadUrl(HybridContext context, String url) {
        // Null or empty URLs are ignored, so nothing is loaded.
        if (null != context && !TextUtils.isEmpty(url)) {
            context.getContainerInstance().loadUrl(url);
        }
    }

    public boolean canForward(HybridContext context) {
        // Returns false for a null context instead of throwing.
        return null != context && context.getContainerInstance().canForward();
    }

    public boolean canGoBack(HybridContext context) {
        return null != context && context.getContainerInstance().canGoBack();
    }

    public boolean goPage(HybridContext context, int step) {
        return null != context && context.getContainerInstance().goToPage(step);
    }

    public void loadHeader(HybridContext context, Map<String, String> header) {
        if (null != context) {
            context.getContainerInstance().webViewLoad(header);
        }
    }
}
