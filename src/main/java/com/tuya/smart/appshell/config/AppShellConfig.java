/*
 * Turns a list of TabConfig entries into runtime tab pieces. parserTabList loads each entry's
 * tabGetter class by name, instantiates it as an ITabGetter and asks it for an indicator view and
 * a fragment. parser then sorts the results into public lists that the page classes read. A lone
 * tab must supply a fragment and fills only mTabFragments. With several tabs, each kept tab adds
 * its view to mTabViews, and tabs with a fragment also fill the three parallel fragment lists and
 * receive a running index.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppShellConfig {
    private static final String TAG = "AppShellConfig";
    public List<TabInfoBean> mTabInfoBeans;
    public List<TabConfig> mTabConfigs;
    /**
     * Indicator views of kept tabs; its size decides between the single and the multi page.
     */
    public List<View> mTabViews = new ArrayList<>();

    /**
     * mTabFragments, mFragmentTabView and mFragmentTabGetter are parallel: position k in each
     * belongs to the same fragment-backed tab.
     */
    public List<Fragment> mTabFragments = new ArrayList<>();
    public List<View> mFragmentTabView = new ArrayList<>();
    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();

    public AppShellConfig(Context context, String resFile) {
        mTabConfigs = AppShellConfigLoader.getTabListInfo(context,resFile);
        parser(context);
    }

    public AppShellConfig(Context context, List<TabConfig> tabListInfo) {
        mTabConfigs = tabListInfo;
        parser(context);
    }

    private void parser(Context context) {
        mTabInfoBeans = parserTabList(context,mTabConfigs);

        // Exactly one parsed tab: no views are collected, and a missing fragment is fatal.
        if (mTabInfoBeans.size() == 1){
            LogUtil.w(TAG,"single tab");
            if (mTabInfoBeans.get(0).mTabFragment == null){
                LogUtil.e(TAG,"no tab for single config");
                throw new RuntimeException("invalid tab config");
            }
            mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            return;
        }

        // i counts only fragment-backed tabs, so index is a position in mTabFragments, not in
        // mTabViews. Example: tabs A (fragment), B (url only) and C (fragment) give A index 0 and
        // C index 1, while mTabViews holds A, B, C.
        int i = 0;
        for (TabInfoBean tabInfoBean : mTabInfoBeans) {
            if (tabInfoBean.mTabView != null){
                // A tab with a view is kept if it has a url or a fragment; a url-only tab gets a
                // view but no fragment entries.
                if (!TextUtils.isEmpty(tabInfoBean.mConfig.url) || tabInfoBean.mTabFragment != null){
                    mTabViews.add(tabInfoBean.mTabView);
                    if (tabInfoBean.mTabFragment != null){
                        mTabFragments.add(tabInfoBean.mTabFragment);
                        mFragmentTabView.add(tabInfoBean.mTabView);
                        mFragmentTabGetter.add(tabInfoBean.mTabGetter);
                        tabInfoBean.mConfig.index =i;
                        i++;
                    }
                }else{
                    LogUtil.w(TAG,"no valid url or fragment");
                }

            }else{
                LogUtil.w(TAG,"no valid BaseTabView: " + tabInfoBean.mConfig.tabGetter);
            }
        }
    }

    private List<TabInfoBean> parserTabList(Context context, List<TabConfig> tabListInfo) {
        List<TabInfoBean> infoBeanList = new ArrayList<>();
        for (TabConfig tabInfo : tabListInfo) {
            TabInfoBean tabInfoBean =  new TabInfoBean();
            tabInfoBean.mConfig = tabInfo;
            // Entries with no tabGetter name, or whose class fails to load, instantiate or cast,
            // or whose getter throws, are logged and dropped, so the result can be shorter than
            // the input.
            if (!TextUtils.isEmpty(tabInfo.tabGetter)){
                try {
                        // newInstance needs an accessible no-argument constructor on the named
                        // class.
                        Class tabClass = AppUtils.getClassLoader().loadClass(tabInfo.tabGetter);
                        tabInfoBean.mTabGetter = (ITabGetter)tabClass.newInstance();
                        tabInfoBean.mTabView = tabInfoBean.mTabGetter.getIndicatorView(context);
                        if (tabInfoBean.mTabView != null) {
                            // The TabConfig is stored on the view under the layout id as tag key,
                            // so later code can get a view's config back.
                            tabInfoBean.mTabView.setTag(R.layout.appshell_activity_multi_page,tabInfo);
                        } else {
                            LogUtil.d(TAG,"parser tabGetter tabview is null: " + tabInfo.tabGetter);
                        }
                        tabInfoBean.mTabFragment = tabInfoBean.mTabGetter.getFragment();
                        infoBeanList.add(tabInfoBean);
                        LogUtil.d(TAG,"parser tabGetter finish: " + tabInfo.tabGetter);
                } catch (Exception e) {
                    LogUtil.e(TAG,"parser tab config failed : " + tabInfo.tabGetter,e);
                }
            }else{
                LogUtil.e(TAG,"tabGetter is null: " + tabInfo.name);
            }
        }
        return infoBeanList;
    }
}
