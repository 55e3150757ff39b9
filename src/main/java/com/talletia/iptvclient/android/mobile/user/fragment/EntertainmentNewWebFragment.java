package com.talletia.iptvclient.android.mobile.user.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.StatusBarUtil;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

public class EntertainmentNewWebFragment extends SupportFragment {

    private static final String LOG_TAG = "MineAccountPackageFlowFragment";

    private UserPreference preference;

    private Button mBtnBack;
    private TextView mTitle;
    private LinearLayout mllTop;
    private TextView statusBar;

    private static final String SCHEME = "zte";

    private static final String AUTHORITY = "127.0.0.1";

    private static final String PATH = "/myaccount";
    /**
     * Holds the address actually loaded; in this fragment it is always a copy of entertainmentUrl.
     */
    private String url = "";
    private String mBannername = "";
    private String entertainmentUrl = "";



    ProgressBar progressBar;

    WebView webView;

    /**
     * Receives the WebView's fullscreen custom view while the WebView itself is hidden.
     */
    private FrameLayout flVideoContainer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new UserPreference(_mActivity);
        Bundle bundle = getArguments();
        // Bundle.getString returns null for an absent key, so a missing key replaces the empty
        // default with null. The title check below uses TextUtils.isEmpty, which covers both
        // cases.
        if(bundle != null) {
            entertainmentUrl = bundle.getString("urls");
            mBannername = bundle.getString("bannername");

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mine_account_package_flow_fragment,
                null);

        webView = (WebView) v.findViewById(R.id.mine_account_package_flow_webview);
        progressBar = (ProgressBar) v.findViewById(R.id.mine_account_package_flow_progress_bar);
        mBtnBack = (Button) v.findViewById(com.tuya.ota.R.id.btn_back);
        mTitle = (TextView) v.findViewById(R.id.title_txt);
        mllTop = (LinearLayout) v.findViewById(R.id.ll_top);
        statusBar = (TextView)v.findViewById(R.id.mine_service_top_bar);
        flVideoContainer = (FrameLayout) v.findViewById(R.id.flVideoContainer);

        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mTitle);
        ViewUtils3.adaptView(mllTop);
        // A status bar height of zero or less falls back to 60 pixels, so the spacer view still
        // reserves room above the header.
        int height = StatusBarUtil.getStatusBarHeight();
        if (height <= 0) {
            height = 60;
        }
        statusBar.setHeight(height);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        if (!TextUtils.isEmpty(mBannername)){
            mTitle.setText(mBannername);
        }

        // The stored flag is consulted only for one fixed banner title. When it equals "1", the
        // header is hidden and the activity is forced to landscape; onDestroy undoes both.
        String isHorizontalScreen = LoginInfoHelper.getLoginExtraStatic("Game_Last_Item_Is_Horizontal");
        if ("点球大战".equals(mBannername)) {
            if (isHorizontalScreen != null && isHorizontalScreen.equals("1")) {
                mllTop.setVisibility(View.GONE);
                _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //网页自适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新排版
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        //支持JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);

        // Returning true stops the WebView from loading the URL itself. Only the final branch
        // defers to the default handling.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                LogEx.b(LOG_TAG, "shouldOverrideUrlLoading0 =" + url);
                if (SCHEME.equals(uri.getScheme())
                        && AUTHORITY.equals(uri.getAuthority())
                        && PATH.equals(uri.getPath())) {
                    // The exit address is never loaded; the host activity's back press runs
                    // instead.
                    backKeyDown();
                } else if(url.startsWith("weixin://wap/pay?")){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // If no installed app can open the payment link, the failure is only logged.
                    // The URL is still consumed, so the page stays where it is.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogEx.b(LOG_TAG, "no activity for " + url);
                    }
                }else{
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient());

        url = entertainmentUrl;
        // LOAD_NO_CACHE makes every load of the page go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);

        webView.requestFocus();
        return v;
    }

    /**
     * Drives the progress bar and swaps the WebView for the fullscreen video container and back.
     */
    public class MyWebChromeClient extends WebChromeClient{
        // 声明一个WebChromeClient.CustomViewCallback对象
        WebChromeClient.CustomViewCallback mCallback;

        public MyWebChromeClient(){
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            // The bar is made visible on every progress event and hidden only at 100, so each new
            // navigation shows it again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        //当WebView进入全屏模式时请求数字化视频资源时触发该方法，需要我们自己实现视频资源全屏功能
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // fullScreen flips on the current orientation, so showing and hiding the custom view
            // each toggle it. Entering from portrait switches to landscape fullscreen; leaving
            // from landscape returns to portrait.
            fullScreen();
            webView.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            flVideoContainer.addView(view);
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        //退出WebView全屏模式时调用
        @Override
        public void onHideCustomView() {
            fullScreen();
            webView.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }
    }


    /**
     * Reads the current configuration. In portrait it requests landscape, clears
     * FLAG_FORCE_NOT_FULLSCREEN and adds FLAG_FULLSCREEN; in any other orientation it does the
     * reverse. The window flags are skipped when the activity has no window.
     */
    private void fullScreen(){
        Window window = _mActivity.getWindow();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){ //横屏显示
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }else {//竖屏显示
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("unused")
    public void backKeyDown() {
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is null after onDestroy, hence the check. pauseTimers is global and pauses
        // timers for every WebView in the process, so onResume must resume them.
        if (webView!= null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    /**
     * Consumes the back press while the page has history. Returning false lets the fragment
     * library apply its default back behaviour.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the header and portrait orientation that creation or fullscreen video may have
        // changed.
        mllTop.setVisibility(View.VISIBLE);
        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (webView != null) {
            // The clients are detached and JavaScript is turned off before destroy. The field is
            // then nulled so the later null checks skip the dead WebView.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }


    }
}
