/*
 * Gives the tab bar its scene tab: TabUtils builds the indicator from TuyaTabConfig's SCENE entry,
 * and each call for the page returns a new HouseSceneFragment.
 */
package com.tuya.smart.scene.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.scene.ui.fagment.HouseSceneFragment;
import com.tuya.smart.tab.TabUtils;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * The scene tab of tab_config.json.
 */
public class SceneTabWidget extends BaseTabWidget {
    @Override
    public View getIndicatorView(Context context) {
        return TabUtils.makeTabView(context, TuyaTabConfig.SCENE);
    }

    @Override
    public Fragment getFragment() {
        return new HouseSceneFragment();
    }
}
