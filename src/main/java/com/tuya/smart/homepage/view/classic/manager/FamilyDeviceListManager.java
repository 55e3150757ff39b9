/*
 * Inflates a layout chosen by a subclass that contains a ScrollViewPager and a PagerTab. It wires
 * the pager to a MultiScrollManager and to page-change stat events, then exposes helpers to set
 * the adapter, read or reset the current page, and toggle visibility. The three abstract
 * resource-id getters are called from this constructor, before subclass fields are initialized, so
 * their results must not depend on subclass state. Callers attach the view returned by
 * getContentView and later call setRoomViewPagerAdapter, which binds the tab strip to the pager.
 */
package com.tuya.smart.homepage.view.classic.manager;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.classic.adapter.BaseRoomDevAdapter;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ViewUtils;

import java.lang.ref.WeakReference;

public abstract class FamilyDeviceListManager {

    /**
     * Held weakly so the manager does not keep the activity alive. It is read only during
     * construction to obtain a LayoutInflater.
     */
    private WeakReference<Activity> activityWeakReference;
    protected View mContentView;
    private ScrollViewPager mViewPager;
    private PagerTab mSlidingTab;
    private IScrollManager mIScrollManager;

    public FamilyDeviceListManager(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activityWeakReference.get());
        // Inflated with no parent, so the caller must attach the view returned by getContentView.
        mContentView = layoutInflater.inflate(getLayoutResId(), null);

        mViewPager = (ScrollViewPager) mContentView.findViewById(getViewPagerResId());
        // The pager and its scroll manager reference each other: the manager wraps the pager, and
        // the pager is given the manager.
        mIScrollManager = new MultiScrollManager(mViewPager);
        mViewPager.setIScrollManager(mIScrollManager);

        mSlidingTab = (PagerTab) mContentView.findViewById(getPagerSlidingTabResId());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 records an extra event. Every selection, including page 0, also
                // records the general event.
                if (position == 0) {
                    StatUtil.setStatEvent("4NO8ufDvZKwToTYY2AogA");
                }
                StatUtil.setStatEvent("4u8FFj1aelqnwLIfBsDts");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called from the base constructor before the subclass constructor body runs, so it should
     * return a constant.
     */
    protected abstract int getLayoutResId();

    protected abstract int getViewPagerResId();

    protected abstract int getPagerSlidingTabResId();

    /**
     * The null check makes repeated calls harmless. Only the activity reference is released; the
     * views stay referenced.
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

    /**
     * The adapter must be set before setViewPager so the tab strip can read the pages. The pager
     * is then reset to the first page.
     */
    public void setRoomViewPagerAdapter(BaseRoomDevAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        setCurrentItemFirst();
    }

    /**
     * Removes the pager's child views directly.
     */
    public void cleanViewCache() {
        mViewPager.removeAllViews();
    }

    public void notifyRoomDataChanged() {
        mSlidingTab.updateIndicator();
    }

    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, makes the content GONE.
     */
    public void setVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            ViewUtils.setViewVisible(mContentView);
        } else {
            ViewUtils.setViewGone(mContentView);
        }
    }

    public void setPagerTabVisible(boolean pagerTabVisible) {
        if (mSlidingTab != null) {
            if (pagerTabVisible) {
                ViewUtils.setViewVisible(mSlidingTab);
            } else {
                ViewUtils.setViewGone(mSlidingTab);
            }
        }
    }
}
