/*
 * Pages through a fixed list of fragments: the pager position indexes the list directly and the
 * page count is its size.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 排行页面适配器
 */
public class RankAdapter extends FragmentPagerAdapter {

    // 数据源
    private List<Fragment> mRankFragments;

    public RankAdapter(FragmentManager fm, List<Fragment> rankFragments) {
        super(fm);
        this.mRankFragments = rankFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position with no fragment yet, so each entry
        // is handed over as-is.
        return mRankFragments.get(position);
    }

    @Override
    public int getCount() {
        return mRankFragments.size();
    }


}
