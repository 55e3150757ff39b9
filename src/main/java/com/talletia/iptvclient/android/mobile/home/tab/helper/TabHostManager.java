package com.talletia.iptvclient.android.mobile.home.tab.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.androidsdk.SDKMgr;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuItem2;
import unnamed.TabItemFactory;

/**
 * The client's tabs: those in the bottom bar (selected, in their order) and those left out. Every
 * tab starts in the bar; the user's choice (saveTabs) is kept in the preferences.
 */
public class TabHostManager {

    /** Their order numbers the tabs that a TargetIdBean names (0 home, 2 TV). */
    public enum TabName {
        HOME, VOD, TV, ENTERTAINMENT, MINE, SETTING, SHARE, ACCOUNT
    }

    private static final TabName[] TABS = { TabName.HOME, TabName.TV, TabName.VOD, TabName.ENTERTAINMENT, TabName.MINE };

    private static final String PREFS = "TabHostManager";

    private static final String KEY_SELECTED = "selected_tabs";

    private static TabHostManager instance;

    private final Context context;

    private final List<MenuItem2> selectedTabs = new ArrayList<MenuItem2>();

    private final List<MenuItem2> unSelectedTabs = new ArrayList<MenuItem2>();

    private TabHostManager(Context context) {
        this.context = context;
        String saved = prefs().getString(KEY_SELECTED, null);
        List<TabName> selected = new ArrayList<TabName>();
        if (saved == null) {
            for (TabName name : TABS) {
                selected.add(name);
            }
        } else {
            for (String name : saved.split(",")) {
                selected.add(TabName.valueOf(name));
            }
        }
        for (TabName name : selected) {
            selectedTabs.add(TabItemFactory.createTabItem(context, name));
        }
        for (TabName name : TABS) {
            if (!selected.contains(name)) {
                unSelectedTabs.add(TabItemFactory.createTabItem(context, name));
            }
        }
    }

    public static synchronized TabHostManager getInstance() {
        if (instance == null) {
            instance = new TabHostManager(SDKMgr.getContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The tabs of the bottom bar, in their order.
     */
    public List<MenuItem2> getTabList() {
        return selectedTabs;
    }

    public List<MenuItem2> getMenuItems() {
        return selectedTabs;
    }

    public List<MenuItem2> getSelectedTabs() {
        return selectedTabs;
    }

    public List<MenuItem2> getUnSelectedTabs() {
        return unSelectedTabs;
    }

    /**
     * Keeps the user's choice of the bottom bar's tabs.
     */
    public void saveTabs(List<MenuItem2> selected, List<MenuItem2> unSelected) {
        StringBuilder names = new StringBuilder();
        for (MenuItem2 item : selected) {
            names.append(names.length() == 0 ? "" : ",").append(item.tabName.name());
        }
        prefs().edit().putString(KEY_SELECTED, names.toString()).apply();
        selectedTabs.clear();
        selectedTabs.addAll(selected);
        unSelectedTabs.clear();
        unSelectedTabs.addAll(unSelected);
    }
}
