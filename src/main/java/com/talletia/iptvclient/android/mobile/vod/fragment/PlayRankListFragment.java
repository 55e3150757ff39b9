/*
 * Shows a ranking screen with week, month and total tabs, where a radio group and a three-page
 * ViewPager stay in step. onCreateView builds the page fragments, binds and adapts the views,
 * checks the week tab and wires the back button. onActivityCreated then installs the tab listener
 * and the adapter. Checking a tab jumps the pager to the matching page, and swiping to a page
 * checks the matching tab, so page indices 0 to 2 must keep the same order as the three radio
 * button ids in both listeners.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.vod.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.ViewUtils3;

public class PlayRankListFragment extends SupportFragment {
    private ViewPager mViewPager;
    private RankAdapter mRankAdapter;
    /**
     * Page fragments in tab order: index 0 is week, 1 is month and 2 is total, as added by
     * initData.
     */
    private List<Fragment> mRankFragments;
    private ImageView mBtnBack;
    private TextView mPlayRankTittle;
    private RadioGroup mRgPlayRank;
    private RadioButton mBtnWeekRank;
    private RadioButton mBtnMonthRank;
    private RadioButton mBtnTotalRank;
    private List<String> rankNameList;
    private int selectedColumnPosition = 0;
    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_rank_list, container, false);
        // Cleared on every view creation so initmViewPager builds a new adapter for the newly
        // inflated ViewPager; a leftover adapter from an earlier view would make the null check
        // skip setup and leave the new pager empty.
        mRankAdapter = null;
        // Must run before onActivityCreated, which reads mRankFragments.
        initData();
        bindView(view);
        bindListener();
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views and the fragment list already exist here.
        initmViewPager();
    }

    private void initmViewPager() {
        // Installed only now, after bindListener has already checked the week tab, so that initial
        // check does not reach RankTabCheckListener.
        mRgPlayRank.setOnCheckedChangeListener(new RankTabCheckListener());
        if (mRankAdapter == null) {
            if (!mRankFragments.isEmpty()) {
                // The child fragment manager makes the pages children of this fragment.
                mRankAdapter = new RankAdapter(getChildFragmentManager(), mRankFragments);
                mViewPager.setAdapter(mRankAdapter);
                mViewPager.setCurrentItem(0);
                // With three pages, a limit of 3 keeps every page alive, so switching tabs does
                // not destroy and rebuild the rank pages.
                mViewPager.setOffscreenPageLimit(3);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keep the selected tab in sync with the swiped page
                        switch (position){
                            case 0:
                                mRgPlayRank.check(R.id.rb_week_rank_button);
                                break;
                            case 1:
                                mRgPlayRank.check(R.id.rb_month_rank_button);
                                break;
                            case 2:
                                mRgPlayRank.check(R.id.rb_total_rank_button);
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            }
        }
    }

    /**
     * Finds the header, tab and pager views and passes each of them, plus several layout
     * containers that are only looked up here, to ViewUtils3.adaptView.
     */
    private void bindView(View view) {
        mBtnBack = (ImageView) view.findViewById(R.id.btn_back);
        mPlayRankTittle = (TextView) view.findViewById(R.id.tv_play_ranking_tittle);
        mRgPlayRank = (RadioGroup) view.findViewById(R.id.rg_play_rank);
        mBtnWeekRank = (RadioButton) view.findViewById(R.id.rb_week_rank_button);
        mBtnMonthRank = (RadioButton) view.findViewById(R.id.rb_month_rank_button);
        mBtnTotalRank = (RadioButton) view.findViewById(R.id.rb_total_rank_button);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        ViewUtils3.adaptView(view.findViewById(R.id.ll_play_rank_root));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_tittle_root));
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mPlayRankTittle);
        ViewUtils3.adaptView(mRgPlayRank);
        ViewUtils3.adaptView(mBtnWeekRank);
        ViewUtils3.adaptView(mBtnMonthRank);
        ViewUtils3.adaptView(mBtnTotalRank);
        ViewUtils3.adaptView(mViewPager);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_empty));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(view.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(view.findViewById(R.id.refresh_image));

    }

    private void bindListener() {
        // Week is checked to match page 0, which initmViewPager selects later; the check listener
        // is not attached yet, so this only changes the radio state.
        mBtnWeekRank.setChecked(true);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

    }



    /**
     * The order of these adds sets each page's index, which the tab ids are mapped to.
     */
    private void initData() {
        mRankFragments = new ArrayList<>();
        mRankFragments.add(new WeekRankFragment());
        mRankFragments.add(new MonthRankFragment());
        mRankFragments.add(new TotalRankFragment());


    }


    /**
     * Maps each radio button id to its page index. The false argument turns off smooth scrolling,
     * so a jump from week to total does not scroll through month first. Any other id is ignored.
     */
    class RankTabCheckListener implements RadioGroup.OnCheckedChangeListener {

        private RankTabCheckListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_week_rank_button:
                    mViewPager.setCurrentItem(0,false);
                    break;

                case R.id.rb_month_rank_button:
                    mViewPager.setCurrentItem(1,false);
                    break;

                case R.id.rb_total_rank_button:
                    mViewPager.setCurrentItem(2,false);
                    break;

            }


        }
    }
}
