/*
 * Plain holder that groups one tab's config, its fragment, its getter object and its indicator
 * view in public mutable fields.
 */
package com.tuya.smart.appshell.model;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.config.TabConfig;

public class TabInfoBean {
    public TabConfig mConfig;
    public Fragment mTabFragment;
    public ITabGetter mTabGetter;
    public View mTabView;
}
