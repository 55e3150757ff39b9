package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The tab bar that holds the tabs' views.
 */
public interface INavBar {
    ViewGroup getView(Context context);
}
