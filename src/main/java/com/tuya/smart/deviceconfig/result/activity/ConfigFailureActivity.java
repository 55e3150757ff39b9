/*
 * Offers two ways forward from a failed setup and hands both to a DeviceConfigFailurePresenter,
 * with this activity acting as its IConfigFailureView. The retry button passes the intent's
 * "CONFIG_WAY" extra to the presenter. The more-help button passes the intent's two help
 * addresses. The view callbacks then open either a single help page through DeviceConfigPresenter
 * or ConfigHelpActivity with both addresses.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.result.presenter.DeviceConfigFailurePresenter;
import com.tuya.smart.deviceconfig.result.view.IConfigFailureView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A device setup failed (CONFIG_WAY 1: EZ, 0: AP): help on the step that failed, or more help.
 */
public class ConfigFailureActivity extends BaseActivity implements IConfigFailureView {
    private DeviceConfigFailurePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_failure);
        initToolbar();
        setTitle(getString(R.string.config_failure_title));
        setDisplayHomeAsUpEnabled();
        mPresenter = new DeviceConfigFailurePresenter(this);
        // Kept final so the click listeners below can read the extras from this same intent when
        // they are tapped.
        final Intent intent = getIntent();
        findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing CONFIG_WAY extra falls back to 1.
                mPresenter.retryConfigByStep(intent.getIntExtra("CONFIG_WAY", 1));
            }
        });
        findViewById(R.id.tv_more_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An absent extra arrives as null here and is passed on as null.
                mPresenter.getMoreHelp(intent.getStringExtra(DeviceConfigPresenter.AP_HELP_URL),
                        intent.getStringExtra(DeviceConfigPresenter.EZ_HELP_URL));
            }
        });
    }

    @Override
    public void gotoStepHelp(String url) {
        DeviceConfigPresenter.gotoHelpActivity(this, url, true);
    }

    @Override
    public void gotoMoreHelp(String apHelpUrl, String ezHelpUrl) {
        // Both addresses are forwarded under the same DeviceConfigPresenter keys they arrived
        // with, null included.
        Intent intent = new Intent(this, ConfigHelpActivity.class);
        intent.putExtra(DeviceConfigPresenter.AP_HELP_URL, apHelpUrl);
        intent.putExtra(DeviceConfigPresenter.EZ_HELP_URL, ezHelpUrl);
        startActivity(intent);
    }
}
