package com.tuya.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tuya.smart.api.tab.bar.ITabItemUi;

/**
 * Builds the tabs' views from TuyaTabConfig.
 */
public class TabUtils {
    /**
     * A drawable that shows selectedId while its view is selected and normalId otherwise.
     */
    public static StateListDrawable makeTabDrawable(Context context, int normalId, int selectedId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, selectedId));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normalId));
        return drawable;
    }

    /**
     * The tab bar view of the tab whose title and icon TuyaTabConfig keeps under key.
     */
    public static View makeTabView(Context context, String key) {
        TuyaTabConfig config = TuyaTabConfig.getInstance();
        ITabItemUi tabItem = config.makeTabItem(context);
        tabItem.setTitle(config.getTitle(context, key));
        tabItem.setTitleColor(config.getTitleColor(context));
        tabItem.setIconDrawable(config.getCustomDrawable(context, key));
        return tabItem.getContentView();
    }
}
