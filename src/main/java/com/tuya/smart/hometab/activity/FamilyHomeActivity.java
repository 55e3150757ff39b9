/*
 * Hosts the tabbed smart-home page. onCreate applies a resolved theme, routes the launching
 * intent, builds the AppShellPage in fl_main, and starts a HomePresenter that checks whether the
 * app has expired. onNewIntent repeats the routing for an intent delivered to the running
 * activity. Resume, pause and destroy are forwarded to the shell page, and resume and destroy to
 * the presenter as well. These forwards rely on both objects having been created in onCreate.
 */
package com.tuya.smart.hometab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tuya.smart.appshell.activity.AppShellPage;
import com.tuya.smart.framework.pipeline.PipeLineManagerImpl;
import com.tuya.smart.hometab.R;
import com.tuya.smart.hometab.presenter.HomePresenter;
import com.tuya.smart.hometab.presenter.RoutePresenter;

import unnamed.ThemeResolver;

/**
 * The smart-home home: the tab shell of tab_config.json. A url it is started with (through its
 * alias) is routed on; the intent's "tab" picks the tab; the app's expiry is checked on start.
 */
public class FamilyHomeActivity extends FragmentActivity {
    private AppShellPage mAppShellPage;
    private HomePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView to apply to this window.
        // An id of 0 means no theme, so the default stays.
        if (ThemeResolver.getThemeId() != 0) {
            setTheme(ThemeResolver.getThemeId());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity_family_home);
        // Routing reads only the intent, so it runs before the shell page exists.
        route(getIntent());
        mAppShellPage = AppShellPage.getAppshellPage(this, R.id.fl_main);
        mPresenter = new HomePresenter(this);
        // Starts the expiry check on every creation, including re-creation.
        mPresenter.checkIsExpire();
        PipeLineManagerImpl.startTabLauncherPipeLine();
    }

    private void route(Intent intent) {
        RoutePresenter routePresenter = RoutePresenter.parser(intent);
        if (routePresenter != null) {
            routePresenter.route(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent. It is routed first and then
        // handed to the shell page, which may switch tabs.
        setIntent(intent);
        route(intent);
        mAppShellPage.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        mAppShellPage.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppShellPage.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mAppShellPage.onDestroy();
    }
}
