/*
 * Lets the user pick EZ or AP setup help. Each button calls the matching start method on a
 * ConfigHelpPresenter created in onCreate. The toolbar title comes from the intent's "Title"
 * extra.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.result.presenter.ConfigHelpPresenter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Help on adding a device: the help page of the EZ or of the AP mode.
 */
public class ConfigHelpActivity extends BaseActivity {
    private ConfigHelpPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_help);
        initToolbar();
        setTitle(getIntent().getStringExtra("Title"));
        setDisplayHomeAsUpEnabled();
        mPresenter = new ConfigHelpPresenter(this);
        findViewById(R.id.tv_ez_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startEZConfig();
            }
        });
        findViewById(R.id.tv_ap_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startAPConfig();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, so its teardown runs while the
        // activity is still alive.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
