/*
 * Shows a single web page in a WebView under a toolbar with an up button, taking the address from
 * the launching intent's "Uri" extra.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tuya.smart.deviceconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A help page of the device setup: the web page of the intent's "Uri".
 */
public class ConfigDeviceWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_web_view);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        WebView webView = (WebView) findViewById(R.id.web_view);
        String uri = getIntent().getStringExtra("Uri");
        // If the extra is absent, nothing is loaded and the WebView stays blank instead of
        // failing.
        if (uri != null) {
            webView.loadUrl(uri);
        }
    }
}
