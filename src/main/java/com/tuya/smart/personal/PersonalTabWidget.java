/*
 * Supplies the tab host with the personal centre's tab: an indicator view that TabUtils builds for
 * the PROFILE entry of TuyaTabConfig, and a new PersonalCenterFragment each time a fragment is
 * asked for.
 */
package com.tuya.smart.personal;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.personal.mist.PersonalCenterFragment;
import com.tuya.smart.tab.TabUtils;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * The personal centre tab of tab_config.json.
 */
public class PersonalTabWidget extends BaseTabWidget {
    @Override
    public View getIndicatorView(Context context) {
        return TabUtils.makeTabView(context, TuyaTabConfig.PROFILE);
    }

    @Override
    public Fragment getFragment() {
        return new PersonalCenterFragment();
    }
}
