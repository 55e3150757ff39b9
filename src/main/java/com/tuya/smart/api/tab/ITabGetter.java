package com.tuya.smart.api.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A tab of the home shell, named in tab_config.json: its view in the tab bar and its page.
 */
public interface ITabGetter {
    View getIndicatorView(Context context);

    Fragment getFragment();
}
