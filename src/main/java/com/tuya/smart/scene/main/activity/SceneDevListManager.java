/*
 * Builds a detached view that holds a paged list of room device pages and gives that pager a
 * multi-page scroll coordinator. The caller then attaches a room adapter and, optionally, a tab
 * strip. The constructor finds the layout and the pager through the two overridable resource
 * hooks, so a subclass can swap both. Setting an adapter always jumps back to page zero, and
 * notifyRoomDataChanged refreshes the tab indicator only.
 */
package com.tuya.smart.scene.main.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.MultiScrollManager;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuyasmart.stencil.adapter.BaseRoomDevAdapter;

import java.lang.ref.WeakReference;

public class SceneDevListManager {

    /**
     * Held weakly so this manager does not keep the activity alive; it is read only while
     * inflating in the constructor.
     */
    private WeakReference<Activity> activityWeakReference;
    protected View mContentView;
    private ScrollViewPager mViewPager;
    private PagerTab mPagerTab;
    private IScrollManager mIScrollManager;

    public SceneDevListManager(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        // Inflated with a null parent, so the view is not attached anywhere; the caller must add
        // getContentView() to a container itself.
        mContentView = inflater.inflate(getLayoutResId(), (ViewGroup) null);
        mViewPager = mContentView.findViewById(getViewPagerResId());
        mViewPager.setOffscreenPageLimit(40);
        mIScrollManager = new MultiScrollManager(mViewPager);
        // The pager and the scroll manager refer to each other: the manager wraps the pager and
        // the pager is handed back the same manager.
        mViewPager.setIScrollManager(mIScrollManager);
    }


    public ScrollViewPager getViewPager() {
        return mViewPager;
    }

    public void setPagerTab(PagerTab pagerTab) {
        mPagerTab = pagerTab;
    }


    /**
     * Drops only the activity reference; the inflated view, pager and adapter stay as they are.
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


    public void setRoomViewPagerAdapter(BaseRoomDevAdapter adapter) {
        mViewPager.setAdapter(adapter);
        setCurrentItemFirst();
    }

    public void notifyRoomDataChanged() {
        // The tab strip is optional; without setPagerTab this does nothing.
        if (mPagerTab != null) {
            mPagerTab.updateIndicator();
        }

    }


    public int getCurItemIndex() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItemFirst() {
        mViewPager.setCurrentItem(0);
    }


    /**
     * Called from the constructor, so an override runs before any subclass field is initialized
     * and must not rely on one.
     */
    protected int getLayoutResId() {
        return R.layout.scene_activity_family_dev_list;
    }

    protected int getViewPagerResId() {
        return R.id.viewpager;
    }

}
