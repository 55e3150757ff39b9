/*
 * Wraps one WebView for one page. The constructor only stores the address. createView builds the
 * WebView with JavaScript on and the bridge attached, load opens the address, and releaseWeb tears
 * the view down. Calls must go createView, then load, because load before createView or after
 * releaseWeb finds webView null and does nothing. Bridge methods are called by the WebView on a
 * background thread, and each one re-posts its listener call to the view's thread.
 */
package com.talletia.iptvclient.android.common.webviewcontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of a web page of the client. A page is given by its address, or by its type: the
 * client's own page "file:///android_asset/web/{type}.html". The page talks back through the
 * JavaScript object "iptvclient" (resultBack, signupResultBack, cancel, queryDetail), which the
 * listener hears on the main thread.
 */
public class LoadWeb {

    public interface WebResultBackImpListener {
        void onResultBack();

        void onSignupResultBack(String account, String passwd);

        void onCancel();

        void onQueryDetailCallBack(String contentType, String programCode, String contentCode, String columnCode);
    }

    public WebView webView;

    private final Context context;

    private final String url;

    private final WebResultBackImpListener listener;

    public LoadWeb(Context context, String fragmentType, WebResultBackImpListener listener) {
        this(context, fragmentType, "file:///android_asset/web/" + fragmentType + ".html", listener);
    }

    /**
     * fragmentType is not stored, so only url decides what load opens.
     */
    public LoadWeb(Context context, String fragmentType, String url, WebResultBackImpListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public View createView(LayoutInflater inflater, ViewGroup container) {
        webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // "iptvclient" is the global object the page's script calls, and releaseWeb removes it
        // under the same name.
        webView.addJavascriptInterface(new Bridge(), "iptvclient");
        return webView;
    }

    public void load() {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void releaseWeb() {
        if (webView != null) {
            // The interface is removed before destroy. Setting webView to null makes later load
            // calls and bridge posts skip.
            webView.removeJavascriptInterface("iptvclient");
            webView.destroy();
            webView = null;
        }
    }

    private class Bridge {

        /**
         * If the view was already released, the call is dropped, so the listener never hears from
         * a destroyed page.
         */
        private void post(Runnable call) {
            if (webView != null) {
                webView.post(call);
            }
        }

        @JavascriptInterface
        public void resultBack() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResultBack();
                }
            });
        }

        @JavascriptInterface
        public void signupResultBack(final String account, final String passwd) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSignupResultBack(account, passwd);
                }
            });
        }

        @JavascriptInterface
        public void cancel() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }

        @JavascriptInterface
        public void queryDetail(final String contentType, final String programCode, final String contentCode,
                final String columnCode) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryDetailCallBack(contentType, programCode, contentCode, columnCode);
                }
            });
        }
    }
}
