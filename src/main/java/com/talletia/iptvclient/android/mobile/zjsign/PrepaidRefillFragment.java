/*
 * Shows a titled web page inside the app. onCreate reads the URL and title from the arguments and
 * turns off swipe-back. onCreateView then fills in the title, sizes the status bar spacer and
 * loads the URL in a WebView with JavaScript enabled. Back presses go through WebView history
 * first, and the back button pops the fragment.
 */
package com.talletia.iptvclient.android.mobile.zjsign;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;

import uni.jdxt.app.R;

import unnamed.StatusBarUtil;
import unnamed.AndroidUtil;

public class PrepaidRefillFragment extends SupportFragment{
    private String url;
    private String mStrTitle;

    WebView webView;

    private TextView statusBar;
    private Button mBtnBack;
    private TextView mTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            mStrTitle = bundle.getString("title");
        }
        // Turns off the swipe gesture for this fragment, although the layout is still returned
        // inside the swipe-back wrapper.
        setSwipeBackEnable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_service, null);
        webView = (WebView)view.findViewById(R.id.mine_service_webview);
        mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
        mTitle = (TextView)view.findViewById(R.id.title_txt);
        statusBar = (TextView) view.findViewById(R.id.mine_service_top_bar);
        AndroidUtil.adjustView(mBtnBack);
        AndroidUtil.adjustView(mTitle);
        AndroidUtil.adjustView(view.findViewById(R.id.ll_top));
        // Falls back to 60 when the reported status bar height is zero or negative.
        int tempStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        if (tempStatusBarHeight <= 0) {
            tempStatusBarHeight = 60; // 默认高度
        }
        statusBar.setHeight(tempStatusBarHeight);
        mTitle.setText(mStrTitle);


        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        // With a plain WebViewClient, links clicked in the page open inside this WebView rather
        // than being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        webView.loadUrl(url);
        return attachToSwipeBack(view, SwipeBackLayout.EdgeLevel.MED);
    }

    @Override
    public boolean onBackPressedSupport() {
        boolean result = false;
        if (webView!=null&&webView.canGoBack()) {
            webView.goBack();
            result =  true;
        }
        return result;
    }
}
