/*
 * Builds a tab-strip title bound to the given ViewPager, which FamilyDialog places in its title
 * slot.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public class TitleTabManager implements ITitleManager {

    private View mContentView;
    private WeakReference<Context> activityWeakReference;
    private ViewPager mViewPager;
    private int tabSize;

    public TitleTabManager(Context mContext, ViewPager mViewPager, int tabSize) {
        activityWeakReference = new WeakReference<>(mContext);

        this.mViewPager = mViewPager;
        this.tabSize = tabSize;

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uispecs_layout_family_dialog_title_pagertab, null);

        initView();
    }

    private void initView() {
        PagerTab pagerTab = (PagerTab) mContentView.findViewById(R.id.pagertab);
        // The binding is made once, in the constructor; getContentView returns the already-bound
        // view.
        pagerTab.setViewPager(mViewPager);
    }

    /**
     * Only the Context reference is cleared; the pager and the view stay referenced by this
     * object.
     */
    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {

        return mContentView;
    }
}
