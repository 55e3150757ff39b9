/*
 * Presenter for a tabbed shell screen that reads its tab lists from an AppShellConfig and drives
 * an IAppShellView. A tab click goes through onTabClick, where a BaseTabWidget may intercept it;
 * otherwise the click either routes a URL or calls showTab, which asks the view to switch.
 * Page-selection callbacks arrive in onFragmentPageSelected, which fires leave and enter hooks and
 * tracks curIndex. curIndex starts at -1 and is first set by showTab.
 */
package com.tuya.smart.appshell.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {

    /**
     * Index of the tab currently entered: -1 until showTab seeds it, then updated by
     * onFragmentPageSelected.
     */
    private int curIndex = -1;

    private final IAppShellView mHomeView;

    private AppShellConfig mConfig;

    public AppShellPresenter(IAppShellView appShellView, AppShellConfig config) {
        mHomeView = appShellView;
        this.mConfig = config;
    }

    public void showTab(int tabIndex, boolean showTabAnimation) {
        // An out-of-range index falls back to the first tab, so 5 with three fragment tab views
        // becomes 0; the bound comes from mFragmentTabView's size.
        if (tabIndex < 0 || tabIndex >= mConfig.mFragmentTabView.size()) {
            tabIndex = 0;
        }

        /**
         * avoid curIndex value has not yet initialized
         */
        if (curIndex < 0) {
            curIndex = tabIndex;
        }

        /**
         * switch to the tab with tabIndex
         */
        mHomeView.onItem(tabIndex,  showTabAnimation);
    }

    public List<Fragment> getFragments() {
        return mConfig.mTabFragments;
    }

    public List<View> getItemViews() {
        return mConfig.mTabViews;
    }

    public List<View> getFragmentTabViews() {
        return mConfig.mFragmentTabView;
    }

    public void onFragmentPageSelected(int position) {
        // A repeated selection of the same position does nothing. Otherwise the old tab's getter
        // gets onLeave before the new one gets onEnter, and only getters that implement
        // ITabChangeListener are told.
        if (curIndex != position) {
            if (mConfig.mFragmentTabGetter.get(curIndex) instanceof ITabChangeListener) {
                ((ITabChangeListener) mConfig.mFragmentTabGetter.get(curIndex)).onLeave();
            }
            if (mConfig.mFragmentTabGetter.get(position) instanceof ITabChangeListener) {
                ((ITabChangeListener) mConfig.mFragmentTabGetter.get(position)).onEnter();
            }
            curIndex = position;
        }
    }

    public void onTabClick(Activity activity, View indicatorView, boolean showTabAnimation) {
        boolean intercept = false;

        // Only the first bean whose view is this exact instance and whose getter is a
        // BaseTabWidget is asked, and a true result from it stops all further handling.
        for (TabInfoBean tabInfoBean : mConfig.mTabInfoBeans) {
            if (tabInfoBean.mTabView == indicatorView && tabInfoBean.mTabGetter instanceof BaseTabWidget) {
                intercept = ((BaseTabWidget) tabInfoBean.mTabGetter).onTabClick(indicatorView);
                break;
            }
        }

        if (intercept) {
            LogUtil.d("AppShellPresenter", "onTabClick intercept");
            return;
        }

        // The clicked view carries its TabConfig as a tag keyed by the layout id. An empty url
        // switches to config.index; a non-empty url is routed instead, leaving the current tab
        // unchanged.
        Object obj = indicatorView.getTag(R.layout.appshell_activity_multi_page);
        if (obj instanceof TabConfig) {
            TabConfig config = (TabConfig) obj;
            if (TextUtils.isEmpty(config.url)) {
                showTab(config.index, showTabAnimation);
            } else {
                UrlRouter.execute(activity, config.url);
            }
        } else {
            LogUtil.e("AppShellPresenter", "tab click, unknown error");
        }

    }
}
