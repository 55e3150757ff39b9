package com.tuya.smart.api.tab.bar;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * A host's own tab bar style; the app registers none, so the default bar and items are used.
 */
public abstract class AbsTabStyleService extends MicroService {
    public abstract INavBar getNavBar();

    public abstract ITabItemUi getTabItemUi(Context context);

    public abstract String getTabStyle();
}
