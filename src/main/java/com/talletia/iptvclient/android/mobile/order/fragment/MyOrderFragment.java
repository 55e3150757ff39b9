/*
 * Builds a two-tab "my orders" screen: live-programme reservations in the first tab and on-demand
 * subscriptions in the second. The two child fragments are created in onCreate and held in
 * mListFragments. onActivityCreated either loads them into the rl_ViewPager container or, after
 * recreation, re-points the fields at the instances the child fragment manager restored. Clicking
 * a tab header sets the pager page, swaps the title colours and underlines, and shows one child
 * while hiding the other. A touch listener stops swiping, so pages change only through these
 * clicks.
 */
package com.talletia.iptvclient.android.mobile.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.fragmentlib.helper.OnEnterAnimEndListener;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;
import com.talletia.iptvclient.android.mobile.booking.fragment.TvReminderFragment;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.StatusBarUtil;
import unnamed.ViewUtils3;

/**
 * 我的订购
 */
public class MyOrderFragment extends SupportFragment {
    /**
     * Order is fixed: index 0 is the live reservation fragment and index 1 the subscription
     * fragment. The tab handlers and restoreChildFragments rely on these indices.
     */
    private ArrayList<SupportFragment> mListFragments;
    private RelativeLayout mRlLiveTag;
    private RelativeLayout mRlonLineSubTag;
    private Button mBtnBack;
    private RelativeLayout mRlContainer;
    private ImageView mImgCursor;
    private ViewPager mViewPager;
    private TextView mTxtLive;
    private TextView mTxtOnline;
    private TvReminderFragment mTvReminderFragment;// 直播预约
    private OnlineSubscribeFragment mOnlineSubscribeFragment;// 点播订购
    private ImageView mImgLiveTagLine;
    private ImageView mImgSubscribeTagLine;
    /**
     * Time of the last accepted tab click. It starts at 0, so the first click always passes the
     * 200 ms check.
     */
    private long mLastClickTime = 0;

    public MyOrderFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The children are created here so the list exists before onActivityCreated, which either
        // loads it or overwrites its entries with restored instances.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, and the result is wrapped by attachToSwipeBack at
        // the medium edge level before it is returned.
        View view = inflater.inflate(R.layout.my_order_layout, null);
        bindView(view);
        return attachToSwipeBack(view, SwipeBackLayout.EdgeLevel.MED);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        // On a fresh start both children are loaded, passing 0, the live tab's position. After
        // recreation the child fragment manager already holds the old instances, so only the
        // references are replaced.
        if (savedInstanceState == null) {
            loadMultipleRootFragment(R.id.rl_ViewPager, 0, mListFragments);
        } else {
            restoreChildFragments();
        }
        // The live underline is shown at start, matching the live title colour the click handlers
        // use for position 0.
        mImgLiveTagLine.setVisibility(View.VISIBLE);
    }

    private void restoreChildFragments() {
        List<Fragment> restored = getChildFragmentManager().getFragments();
        // With no restored list, the fresh instances from initData stay in place.
        if (restored == null) {
            return;
        }
        for (Fragment f : restored) {
            if (f instanceof TvReminderFragment) {
                mTvReminderFragment = (TvReminderFragment) f;
                // Swapping the list entry and the field keeps the tab handlers and the
                // enter-animation callback working on the fragments that are actually attached.
                mListFragments.set(0, mTvReminderFragment);
            } else if (f instanceof OnlineSubscribeFragment) {
                mOnlineSubscribeFragment = (OnlineSubscribeFragment) f;
                mListFragments.set(1, mOnlineSubscribeFragment);
            }
        }
    }

    private void initData() {
        mListFragments = new ArrayList<>();
        mTvReminderFragment = new TvReminderFragment();        //视频直播预约
        mOnlineSubscribeFragment = new OnlineSubscribeFragment();//点播订购
        mListFragments.add(mTvReminderFragment);
        mListFragments.add(mOnlineSubscribeFragment);
    }

    private void bindView(View view) {
        TextView txtTopBar = (TextView) view.findViewById(R.id.top);
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        // A reported height of zero or less falls back to 60, so the top spacer never collapses;
        // e.g. 0 becomes 60 and 72 stays 72.
        mStatusBarHeight = (mStatusBarHeight > 0) ? (mStatusBarHeight) : 60;
        txtTopBar.setHeight(mStatusBarHeight);

        mBtnBack = (Button) view.findViewById(R.id.btn_back);
        mRlLiveTag = (RelativeLayout) view.findViewById(R.id.rl_live_rec);
        mRlonLineSubTag = (RelativeLayout) view.findViewById(R.id.rl_online_sub);
        mImgCursor = (ImageView) view.findViewById(R.id.cursor);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTxtLive = (TextView) view.findViewById(R.id.tag_title01);
        mTxtOnline = (TextView) view.findViewById(R.id.tag_title02);
        mImgLiveTagLine = (ImageView) view.findViewById(R.id.bottom_line01);
        mImgSubscribeTagLine = (ImageView) view.findViewById(R.id.bottom_line02);
        mRlContainer = (RelativeLayout) view.findViewById(R.id.rl_ViewPager);

        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mRlLiveTag);
        ViewUtils3.adaptView(mRlonLineSubTag);
        ViewUtils3.adaptView(mImgCursor);
        ViewUtils3.adaptView(mViewPager);
        ViewUtils3.adaptView(mImgLiveTagLine);
        ViewUtils3.adaptView(mImgSubscribeTagLine);
        ViewUtils3.adaptView(view.findViewById(R.id.title_rlayout));
        ViewUtils3.adaptView(view.findViewById(R.id.title_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.title_bottom_line));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_tag));
        ViewUtils3.adaptView(view.findViewById(R.id.tag_title01));
        ViewUtils3.adaptView(view.findViewById(R.id.tag_title02));
    }

    private void setListener() {
        setEnterAnimEndListener(new OnEnterAnimEndListener() {
            @Override
            public void onEnterAnimEnd() {
                // The subscription query runs only after the enter animation ends. It goes through
                // the field, so after restore it reaches the restored instance.
                mOnlineSubscribeFragment.sdkQuerySubscribe();//sdk查询点播订购列表
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mRlLiveTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 200 ms of the last accepted one are dropped. E.g. with a last
                // click at 1000 ms, a click at 1150 gives 150 and returns, while one at 1250
                // proceeds. Only accepted clicks update the timestamp.
                if (System.currentTimeMillis() - mLastClickTime < 200) {
                    return;
                }
                mViewPager.setCurrentItem(0);
                mTxtOnline.setTextColor(getResources().getColor(R.color.account_text_color));
                mTxtLive.setTextColor(getResources().getColor(R.color.anhui_mobile_theme));
                mLastClickTime = System.currentTimeMillis();
                // Shows index 0 and hides index 1, so only the live child stays visible in the
                // shared container.
                showHideFragment(mListFragments.get(0), mListFragments.get(1));
                mImgLiveTagLine.setVisibility(View.VISIBLE);
                mImgSubscribeTagLine.setVisibility(View.INVISIBLE);
            }
        });

        mRlonLineSubTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - mLastClickTime < 200) {
                    return;
                }
                mViewPager.setCurrentItem(1);
                mTxtOnline.setTextColor(getResources().getColor(R.color.anhui_mobile_theme));
                mTxtLive.setTextColor(getResources().getColor(R.color.account_text_color));
                mLastClickTime = System.currentTimeMillis();
                // The mirror of the live handler: shows index 1 and hides index 0.
                showHideFragment(mListFragments.get(1), mListFragments.get(0));
                mImgLiveTagLine.setVisibility(View.INVISIBLE);
                mImgSubscribeTagLine.setVisibility(View.VISIBLE);
            }
        });

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the pager never reacts to a drag.
                return true;//禁止手动滑动
            }
        });
    }

    /**
     * Serves fragments from the list it is given: the count is the list size and each position
     * maps to the same index. The instantiate and destroy overrides only call the base class.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<SupportFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<SupportFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Keeps the tab titles in step with the selected page and slides and stretches the cursor
     * image while a page scrolls.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private MyPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                mTxtLive.setTextColor(getResources().getColor(R.color.anhui_mobile_theme));
                mTxtOnline.setTextColor(getResources().getColor(R.color.account_text_color));
            } else {
                mTxtLive.setTextColor(getResources().getColor(R.color.account_text_color));
                mTxtOnline.setTextColor(getResources().getColor(R.color.anhui_mobile_theme));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Interpolates between the left edges of adjacent tabs, assuming equal tab widths.
            // E.g. width 300, position 0, offset 0.5 gives 300*0*0.5 + 300*1*0.5 = 150.
            float targetoffset = mRlonLineSubTag.getWidth() * position * (1 - positionOffset) + mRlonLineSubTag.getWidth() * (position + 1) * positionOffset;
            // Stretches the cursor to the width of one tab. E.g. tab 300 and cursor 100 give a
            // scale of 3.
            float targetScale = mRlonLineSubTag.getWidth() * 1f / mImgCursor.getWidth();
            mImgCursor.setTranslationX(targetoffset);
            mImgCursor.setScaleX(targetScale);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
