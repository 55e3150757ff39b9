/*
 * Supplies ViewPager pages from a caller-owned list of HomeTabBaseFragment, split into reserved
 * pages that persist and extra pages that can be swapped out. setReserverdFragments appends the
 * reserved pages and setExtraFragments replaces whatever follows them, each ending in
 * notifyDataSetChanged. getItemPosition returns POSITION_NONE for every fragment that is not
 * reserved, so the pager destroys and recreates those pages on each refresh. saveState returns
 * null, so the adapter restores no page state.
 */
package com.talletia.iptvclient.android.mobile.home.tab.adapter;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeTabBaseFragment;

import java.util.ArrayList;

public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private static String LOG_TAG = "TabFragmentPagerAdapter";

    private FragmentManager mFm;
    /**
     * Caller's list, stored by reference, so the addAll and retainAll calls below also change the
     * caller's list.
     */
    private ArrayList<HomeTabBaseFragment> mFragments;
    private ArrayList<HomeTabBaseFragment> mReserverdFragments;
    private int mChildCount = 0;
    private ViewPager mViewpager;
    private ArrayList<HomeTabBaseFragment> mExtraFragments;

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFm = fm;
    }

    public TabFragmentPagerAdapter(ViewPager viewPager, FragmentManager fm, ArrayList<HomeTabBaseFragment> fragments) {
        super(fm);
        mFm = fm;
        mFragments = fragments;
        mViewpager = viewPager;
    }

    @Override
    public int getCount() {
        // Needs the three-argument constructor, since the one-argument one leaves mFragments null.
        return mFragments.size();
    }

    @Override
    public HomeTabBaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        HomeTabBaseFragment f = (HomeTabBaseFragment) object;
        // Reserved pages get the default answer and stay in place, while any other page, such as
        // an old extra, is reported as gone and rebuilt.
        return (mReserverdFragments != null && mReserverdFragments.contains(f)) ? super.getItemPosition(object) : POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public void setReserverdFragments(ArrayList<HomeTabBaseFragment> mReserverdFragments) {
        this.mReserverdFragments = mReserverdFragments;
        // Appends to the end without checking, so calling this twice adds the reserved pages
        // twice.
        mFragments.addAll(this.mReserverdFragments);
        notifyDataSetChanged();
    }

    public void setExtraFragments(ArrayList<HomeTabBaseFragment> fragments) {

        if (mExtraFragments != null) {
            // 移除原来的额外fragment
            try {
                FragmentTransaction ft = mFm.beginTransaction();
                for (HomeTabBaseFragment f : mExtraFragments) {
                    ft.remove(f);
                }
                // executePendingTransactions runs the removal at once, before the list is rebuilt;
                // any exception is only logged and the rebuild still happens.
                ft.commitAllowingStateLoss();
                mFm.executePendingTransactions();
            } catch (Exception e) {
                LogEx.d(LOG_TAG, "commitAllowingStateLoss getException=" + e.getMessage());
            }
        }

        mExtraFragments = fragments;
        if (mFragments != null) {
            // Needs setReserverdFragments called first, as retainAll needs a non-null collection;
            // [R1, R2, E1] with new extras [E2, E3] becomes [R1, R2, E2, E3].
            mFragments.retainAll(mReserverdFragments);
            mFragments.addAll(mExtraFragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);

        return obj;
    }
}
