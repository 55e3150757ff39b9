/*
 * Abstract top-bar menu helper that holds a panel config; subclasses supply the title, the menu
 * type code and how the "more" screen is opened.
 */
package com.tuya.smart.panel.reactnative.viewmanager.topbar;

import android.app.Activity;

import com.tuya.smart.panel.reactnative.config.PanelConfig;

public abstract class BaseTopMenuKit {

    final PanelConfig mConfig;

    BaseTopMenuKit(PanelConfig config) {
        this.mConfig = config;

    }

    public abstract String getTitle();

    public abstract void gotoMoreActivity(Activity activity);

    public abstract int getMenuType();
}
