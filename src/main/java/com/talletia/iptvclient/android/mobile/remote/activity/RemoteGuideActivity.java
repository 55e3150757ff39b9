/*
 * A screen that shows the remote-control usage guide. onCreate inflates the layout, and initView
 * looks up the views and sizes the status bar spacer. setListeners makes the back button close the
 * screen, and initWeb loads the guide page into the WebView. The order matters because
 * setListeners and initWeb use fields that initView assigns. The page address is read from
 * LoginInfoHelper under the key Url_Remote_Guide each time the activity is created.
 */
package com.talletia.iptvclient.android.mobile.remote.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportActivity;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

/**
 * 遥控使用指导界面
 */
public class RemoteGuideActivity extends SupportActivity
{
    WebView webView;
    private Button mBtnBack;
    private TextView mTitle;
    private LinearLayout mllTop;
    private TextView statusBar;

    /**
     * Holds the address passed to loadUrl. It starts empty and is replaced in initWeb.
     */
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_guide_remote);
        initView();
        setListeners();
        initWeb();
    }


    private void initView(){
        webView = (WebView) findViewById(R.id.web_view);
        mBtnBack = (Button) findViewById(com.tuya.ota.R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.title_txt);
        mllTop = (LinearLayout)findViewById(R.id.ll_top);
        statusBar = (TextView) findViewById(R.id.mine_service_top_bar);
        ViewUtils3.adjustView(mBtnBack);
        ViewUtils3.adjustView(mTitle);
        ViewUtils3.adjustView(mllTop);
        ViewUtils3.adjustView(webView);
        //设置顶部状态栏高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        // A zero or negative height from StatusBarUtil falls back to 60 pixels, so the spacer
        // above the title bar never collapses to nothing.
        if (statusBarHeight <= 0)
        {
            statusBarHeight = 60;
        }
        statusBar.setHeight(statusBarHeight);

    }

    private void setListeners(){
        mBtnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RemoteGuideActivity.this.finish();
            }
        });
    }

    private void initWeb(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  // 是否允许执行js，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  // 是否允许JS弹窗，默认false
        webSettings.setSupportZoom(true);   // 是否支持缩放，默认true

        // An empty WebChromeClient subclass is installed, so every chrome callback keeps its
        // default behaviour.
        webView.setWebChromeClient(new WebChromeClient() // 用于辅助WebView处理Javascript的对象，方法
        {

        });

        url = LoginInfoHelper.getLoginExtraStatic("Url_Remote_Guide");
        webView.loadUrl(url);
        // Moves input focus to the WebView so the loaded page receives key input.
        webView.requestFocus(); //获取焦点
    }

}
