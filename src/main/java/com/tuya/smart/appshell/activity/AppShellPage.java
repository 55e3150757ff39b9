/*
 * Base of the tabbed app shell. The static factories build an AppShellConfig, either from a JSON
 * asset (tab_config.json by default) or from a ready tab list. They pick a multi-tab page when
 * more than one tab view survived parsing, and a single page otherwise. Subclasses receive the
 * activity, config and container id. The base methods are empty defaults that subclasses override:
 * null fragments, current item -1, and no-op lifecycle and styling hooks.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

public abstract class AppShellPage {
    private static final String DEFAULT_FILE_NAME = "tab_config.json";
    protected final FragmentActivity activity;
    protected AppShellConfig config;
    protected int contentId;


    public static AppShellPage getAppshellPage(FragmentActivity activity, int contentId) {
        return getAppshellPage(activity, DEFAULT_FILE_NAME, contentId);
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, String config, int contentId) {
        AppShellConfig appShellConfig = new AppShellConfig(activity, config);
        // Counts tab views, not configured tabs. Three tabs where only one has an indicator view
        // give size 1 and a single page. A lone configured tab leaves mTabViews empty, because
        // AppShellConfig returns before adding views, so it also gets the single page.
        if (appShellConfig.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, appShellConfig, contentId);
        } else {
            return new AppShellSinglePage(activity, appShellConfig, contentId);
        }
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, List<TabConfig> configList, int contentId) {
        AppShellConfig appShellConfig = new AppShellConfig(activity, configList);
        if (appShellConfig.mTabViews.size() > 1) {
            return new AppShellMultiPage(activity, appShellConfig, contentId);
        } else {
            return new AppShellSinglePage(activity, appShellConfig, contentId);
        }
    }


    protected AppShellPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;

    }

    public void setOffscreenPageLimit(int limit) {
    }

    public List<Fragment> getFragments() {
        return null;
    }

    public void setShowTabAnimation(boolean show) {

    }

    public void setDivider(int color, int height) {

    }

    /**
     * -1 means no current item in the base class.
     */
    public int getCurrentItem() {
        return -1;
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    public void setTabBackgroundColor(int color) {

    }

    public void onDestroy() {

    }

    public void onResume() {

    }

    public void onRestart() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onNewIntent(Intent intent) {
    }
}
