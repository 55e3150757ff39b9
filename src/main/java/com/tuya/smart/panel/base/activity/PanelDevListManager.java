/*
 * Builds a tabbed device-list view: the constructor inflates a layout, finds a ScrollViewPager and
 * a PagerSlidingTabStrip in it, gives the pager a MultiScrollManager and styles the tabs. Callers
 * add getContentView() to their own layout and then call setRoomViewPagerAdapter to fill the
 * pages. The three resource getters can be overridden to swap the layout and the view ids.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuyasmart.stencil.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

/**
 * 设备列表管理类
 */
public class PanelDevListManager {

    private ScrollViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingTab;
    protected View mContentView;
    /**
     * Held weakly so this manager does not keep the activity alive; it is read only in the
     * constructor and is null after onDestroy.
     */
    private WeakReference<Activity> activityWeakReference;
    private IScrollManager mIScrollManager;

    public PanelDevListManager(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        // The resource getters run inside the constructor, so an override runs before any subclass
        // field is set and must not depend on one.
        mContentView = inflater.inflate(getLayoutResId(), (ViewGroup) null);
        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        // Keeps up to four pages on each side of the current one alive instead of recreating them
        // while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mIScrollManager = new MultiScrollManager(mViewPager);
        mViewPager.setIScrollManager(mIScrollManager);
        mSlidingTab = (PagerSlidingTabStrip) mContentView.findViewById(getPagerSlidingTabResId());
        mSlidingTab.setAllCaps(false);
        mSlidingTab.setTabIndicatorWidthFollowText(true);
        mSlidingTab.setAllTabTextBold(true);
    }

    /**
     * 释放内存
     */
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }


    public View getContentView() {
        return mContentView;
    }

    public void setRoomViewPagerAdapter(BaseRoomDevAdapter roomViewPagerAdapter) {
        // The adapter is attached first so the tab strip is bound to a pager that already has its
        // pages; the view then returns to page 0.
        mViewPager.setAdapter(roomViewPagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        setCurrentItemFirst();
    }

    public void notifyRoomDataChanged() {
        // Refreshes only the tab strip, not the pager adapter.
        mSlidingTab.notifyDataSetChanged();
    }

    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }

    protected int getLayoutResId() {
        return R.layout.panel_activity_family_dev_list;
    }

    protected int getViewPagerResId() {
        return R.id.viewpager;
    }

    protected int getPagerSlidingTabResId() {
        return R.id.pager_sliding_tab;
    }


}
