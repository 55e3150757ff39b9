/*
 * Holds process-wide tab bar settings: title strings and colors, icon drawables and colors, the
 * switch animation flag, a config file name and a tab item style. Setters store the maps and
 * colors the app supplies, and getters build Android objects from them. When a drawable is not
 * configured, the class falls back to drawables looked up by fixed resource names for the four
 * known tab keys, and logs when nothing is found. Nav bar and tab item views come first from a tab
 * style service found through the micro context, with built-in views used when that service is
 * absent or returns null.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.UiThread;
import android.support.v4.util.Pair;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.bar.AbsTabStyleService;
import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.appshell.narbar.FamilyNavBar;
import com.tuya.smart.tab.widget.IconTabItemView;
import com.tuya.smart.tab.widget.MixedTabItemView;

import java.util.Map;

public class TuyaTabConfig {
    public static final String MALL = "mall";

    public static final String SCENE = "scene";

    public static final String HOME = "home";

    public static final String PROFILE = "profile";

    private static final String HOME_NORMAL = "tabconfig_ty_nav_home_normal";

    private static final String HOME_SELECTED = "tabconfig_ty_nav_home_selected";

    private static final String SCENE_NORMAL = "tabconfig_ty_nav_scene_normal";

    private static final String SCENE_SELECTED = "tabconfig_ty_nav_scene_selected";

    private static final String MALL_NORMAL = "tabconfig_ty_nav_mall_normal";

    private static final String MALL_SELECTED = "tabconfig_ty_nav_mall_selected";

    private static final String PROFILE_NORMAL = "tabconfig_ty_nav_profile_normal";

    private static final String PROFILE_SELECTED = "tabconfig_ty_nav_profile_selected";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TuyaTabConfig sTabConfig;

    private Map<String, Integer> titleResIdMap;

    private Map<String, Pair<Integer, Integer>> drawablesMap;

    private int titleNormalColor;

    private int titleSelectedColor;

    private int iconNormalColor;

    private int iconSelectedColor;

    private boolean showTabSwitchAnimation = false;

    private String tabConfigName = "tab_config.json";

    private String tabStyle;

    private TuyaTabConfig() {

    }

    public static TuyaTabConfig getInstance() {
        if (sTabConfig == null) {
            synchronized (TuyaTabConfig.class) {
                if (sTabConfig == null) {
                    sTabConfig = new TuyaTabConfig();
                }
            }
        }
        return sTabConfig;
    }

    //单独配置
    public void setTabConfigFile(String configName) {
        tabConfigName = configName;
    }

    public String getTabConfigFile() {
        return tabConfigName;
    }


    //替换文字以及文字颜色
    public void initTitle(Map<String, Integer> resIds) {
        // The map is stored by reference, so later changes the caller makes to it are seen by
        // getTitle.
        this.titleResIdMap = resIds;
    }

    public void initTitleColor(int colorNormal, int colorSelected) {
        titleNormalColor = colorNormal;
        titleSelectedColor = colorSelected;
    }

    /**
     * State sets are matched in order, so a view that is not selected takes the normal color and a
     * selected one takes the selected color. Both colors are 0 until initTitleColor runs.
     */
    public ColorStateList getTitleColor(Context context) {
        int[][] states = new int[][]{

                new int[]{-android.R.attr.state_selected}, // not selected
                new int[]{android.R.attr.state_selected} // selected
        };

        int[] colors = new int[]{

                titleNormalColor, titleSelectedColor
        };


        ColorStateList csl = new ColorStateList(states, colors);

        return csl;
    }

    /**
     * Returns the string resource mapped to the key, or an empty string with a warning when no map
     * was set or the key has no entry.
     */
    public String getTitle(Context context, String key) {
        String title = "";
        if (titleResIdMap != null && titleResIdMap.get(key) != null) {
            title = context.getString(titleResIdMap.get(key));
        } else {
            LogUtil.w("TabConfig", "no default title found: " + key);
        }
        return title;


    }


    //替换图片以及图片颜色
    public void initDrawable(Map<String, Pair<Integer, Integer>> resIds) {
        this.drawablesMap = resIds;
    }

    public void initDrawableColor(int colorNormal, int colorSelected) {
        iconNormalColor = colorNormal;
        iconSelectedColor = colorSelected;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconSelectedColor() {
        return iconSelectedColor;
    }

    /**
     * Resolves a tab icon in two stages. A complete pair from initDrawable wins, and it is passed
     * to makeTabDrawable second value first, in the positions the fallback fills with the normal
     * id and then the selected id. Otherwise, home, scene, mall and profile look up both drawables
     * by name in the app package. Any other key gives null. For example, key "scene" with only the
     * normal drawable present gives normalId nonzero and selectedId 0, so null is returned.
     */
    public Drawable getCustomDrawable(Context context, String key) {
        StateListDrawable drawable = null;
        if (drawablesMap != null) {
            Pair<Integer, Integer> pair = drawablesMap.get(key);
            if (pair != null && pair.first != null && pair.second != null) {
                return TabUtils.makeTabDrawable(context, pair.second, pair.first);
            }
        }
        String type = "drawable";
        int normalId = 0;
        int selectedId = 0;
        // The key must not be null here, because switching on a null String throws
        // NullPointerException.
        switch (key) {
            case HOME:
                normalId = getResId(context, type, HOME_NORMAL);
                selectedId = getResId(context, type, HOME_SELECTED);
                break;
            case SCENE:
                normalId = getResId(context, type, SCENE_NORMAL);
                selectedId = getResId(context, type, SCENE_SELECTED);
                break;
            case MALL:
                normalId = getResId(context, type, MALL_NORMAL);
                selectedId = getResId(context, type, MALL_SELECTED);
                break;
            case PROFILE:
                normalId = getResId(context, type, PROFILE_NORMAL);
                selectedId = getResId(context, type, PROFILE_SELECTED);
                break;
            default:
                break;

        }

        // Both states are required; a single missing id means no drawable is built.
        if (normalId == 0 || selectedId == 0) {
            LogUtil.d("TabConfig", "no cuntom drawable found: " + key);
        } else {
            drawable = TabUtils.makeTabDrawable(context, normalId, selectedId);
        }

        return drawable;
    }

    /**
     * getIdentifier returns 0 for a name it cannot find, and this method also returns 0 when the
     * lookup throws, so 0 always means absent.
     */
    private int getResId(Context context, String path, String name) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, path, context.getPackageName());
        } catch (Exception e) {
            LogUtil.e("TuyaTabConfig", "getResId error", e);
        }
        return id;
    }


    public boolean isShowTabSwitchAnimation() {
        return showTabSwitchAnimation;
    }

    //是否显示切换TAB的动画
    public void setShowTabSwitchAnimation(boolean flag) {
        this.showTabSwitchAnimation = flag;
    }

    /**
     * Uses the style service's nav bar, and falls back to FamilyNavBar when the service is missing
     * or returns null, so the result is never null.
     */
    @UiThread
    public INavBar getNavBar() {
        INavBar navBar = null;
        AbsTabStyleService styleService = (AbsTabStyleService) MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (styleService != null) {
            navBar = styleService.getNavBar();
        }

        if (navBar == null) {
            navBar = new FamilyNavBar();
        }

        return navBar;
    }

    public void setIconTabStyle(String style) {
        this.tabStyle = style;
    }

    /**
     * A tab item from the style service is returned as is. If the service exists but offers none,
     * its getTabStyle replaces any value given to setIconTabStyle, so that setter takes effect
     * only when there is no service. The style "icon_style" selects IconTabItemView; any other
     * value, including null, selects MixedTabItemView.
     */
    public ITabItemUi makeTabItem(Context context) {
        ITabItemUi tabItemUi = null;
        AbsTabStyleService styleService = (AbsTabStyleService) MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (styleService != null) {
            //如果支持自定义的tabItem,将直接使用
            tabItemUi = styleService.getTabItemUi(context);
            if (tabItemUi != null) {
                LogUtil.d("TabConfig", "get custom tabItemUi: " + tabItemUi);
                return tabItemUi;
            }
            this.tabStyle = styleService.getTabStyle();
            LogUtil.d("TabConfig", "get custom style: " + tabStyle);
        }

        if ("icon_style".equals(tabStyle)) {
            tabItemUi = new IconTabItemView(context);
        } else {
            tabItemUi = new MixedTabItemView(context);
        }
        return tabItemUi;
    }

}
