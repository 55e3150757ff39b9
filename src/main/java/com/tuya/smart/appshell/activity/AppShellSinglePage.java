/*
 * Shows one tab's fragment with no tab bar. The constructor creates an AppShellPresenter over the
 * config, takes the presenter's first fragment and adds it at once to the activity's R.id.fl_main
 * container. Both fragment accessors then report only that fragment, and onItem does nothing
 * because there is nothing to switch to.
 */
package com.tuya.smart.appshell.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

public class AppShellSinglePage extends AppShellPage implements IAppShellView {
    private AppShellPresenter mPresenter;
    private Fragment baseFragment;

    public AppShellSinglePage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        initView(config);
    }

    private void initView(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
        List<Fragment> presenterFragments = mPresenter.getFragments();
        // With no fragments the page stays empty and baseFragment stays null.
        if (presenterFragments.isEmpty()) {
            return;
        }
        baseFragment = presenterFragments.get(0);
        // commitAllowingStateLoss lets the add proceed even after the activity has saved its
        // state; the fragment's toString serves as its tag.
        activity.getSupportFragmentManager().beginTransaction().
                add(R.id.fl_main, baseFragment, baseFragment.toString()).
                commitAllowingStateLoss();
    }

    @Override
    public void onItem(int index, boolean showAnimation) {

    }

    @Override
    public List<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(baseFragment);
        return fragments;
    }

    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }
}
