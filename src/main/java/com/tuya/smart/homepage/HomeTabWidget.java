/*
 * Supplies the home tab: TabUtils builds its indicator view from the HOME config, and each call to
 * getFragment makes a new classic device-list fragment.
 */
package com.tuya.smart.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.homepage.view.classic.fragment.FamilyClassicDeviceListFragment;
import com.tuya.smart.tab.TabUtils;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * The home tab of tab_config.json.
 */
public class HomeTabWidget extends BaseTabWidget {
    @Override
    public View getIndicatorView(Context context) {
        return TabUtils.makeTabView(context, TuyaTabConfig.HOME);
    }

    @Override
    public Fragment getFragment() {
        return new FamilyClassicDeviceListFragment();
    }
}
