package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;
import com.tuya.smart.tab.TuyaTabConfig;

import java.util.List;

/**
 * The shell with several tabs: a pager of the tabs' pages above the tab bar. The intent's "tab"
 * extra names the tab to show.
 */
public class AppShellMultiPage extends AppShellPage implements IAppShellView {
    private final AppShellPresenter mPresenter;
    private ViewPager mViewPager;
    private boolean mShowTabAnimation = TuyaTabConfig.getInstance().isShowTabSwitchAnimation();

    public AppShellMultiPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        mPresenter = new AppShellPresenter(this, config);
        initView();
        onNewIntent(activity.getIntent());
    }

    private void initView() {
        ViewGroup content = activity.findViewById(contentId);
        View root = LayoutInflater.from(activity).inflate(R.layout.appshell_activity_multi_page, content, true);
        mViewPager = root.findViewById(R.id.vp_tab_pages);
        mViewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPresenter.getFragments().get(position);
            }

            @Override
            public int getCount() {
                return mPresenter.getFragments().size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPresenter.onFragmentPageSelected(position);
                selectTabView(position);
            }
        });

        ViewGroup tabContainer = root.findViewById(R.id.fl_tab_bar);
        ViewGroup navBar = TuyaTabConfig.getInstance().getNavBar().getView(activity);
        tabContainer.addView(navBar);
        for (final View tabView : mPresenter.getItemViews()) {
            navBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onTabClick(activity, v, mShowTabAnimation);
                }
            });
        }
        mPresenter.showTab(0, false);
    }

    private void selectTabView(int index) {
        List<View> views = mPresenter.getFragmentTabViews();
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(i == index);
        }
    }

    @Override
    public void onItem(int index, boolean showAnimation) {
        mViewPager.setCurrentItem(index, showAnimation);
        selectTabView(index);
    }

    @Override
    public void setShowTabAnimation(boolean show) {
        mShowTabAnimation = show;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    @Override
    public List<Fragment> getFragments() {
        return mPresenter.getFragments();
    }

    @Override
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public Fragment getCurrentFragment() {
        return mPresenter.getFragments().get(mViewPager.getCurrentItem());
    }

    /**
     * Shows the tab that the intent's "tab" extra names, if a tab of that name has a page.
     */
    @Override
    public void onNewIntent(Intent intent) {
        String tab = intent == null ? null : intent.getStringExtra("tab");
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        for (TabInfoBean tabInfoBean : config.mTabInfoBeans) {
            if (tab.equals(tabInfoBean.mConfig.name) && tabInfoBean.mTabFragment != null && tabInfoBean.mTabView != null) {
                mPresenter.showTab(tabInfoBean.mConfig.index, false);
                return;
            }
        }
    }
}
