/*
 * Shows a five-page first-run guide in a ViewPager and opens MainActivity when the user taps skip
 * or drags past the last page. initData builds the pages and adapter, then setOnClickListener
 * registers this activity as view-done listener on the four LauncherPageTwoFragment pages, which
 * call back onViewDone so each page gets its own background drawable. The page-change listener
 * keeps the dot indicator in step with the selected page. It also detects a drag past the end,
 * using mIsLastPager and mIsDragPage, which its callbacks share. Both exits add strPcode as the
 * "pcode" extra only when it is not empty.
 */
package com.talletia.iptvclient.android.mobile.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.launcher.fragment.LauncherPageFiveFragment;
import com.talletia.iptvclient.android.mobile.launcher.fragment.LauncherPageTwoFragment;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.ViewUtils3;

/**
 * 新用户启动页(引导页)
 * 
 */
public class LauncherPageActivity extends SupportActivity implements
        LauncherPageTwoFragment.OnViewDoneLinstener {
    /**
     * private static final String TAG_LOG
     */
    private static final String TAG_LOG = "LauncherPageActivity";
    /**
     * ViewPager
     */
    private ViewPager mVewPager;
    /**
     * 圆点
     */
    private LinearLayout mLlayoutDot;
    /**
     * 圆点
     */
    private ImageView mImgvewDot1, mImgvewDot2, mImgvewDot3, mImgvewDot4,
            mImgvewDot5;
    /**
     * 跳转至MainActivity按钮
     */
    private TextView tvSkipOver;
    /**
     * Fragment集合
     */
    private List<Fragment> mListFragments = new ArrayList<Fragment>();
    /**
     * 适配器
     */
    private LauncherPageFragmentAdapter mAdapter;
    /**
     * Fragment
     */
    private LauncherPageTwoFragment mFragmentOne = null;
    private LauncherPageTwoFragment mFragmentTwo = null;
    private LauncherPageTwoFragment mFragmentThree = null;
    private LauncherPageTwoFragment mFragmentFour = null;
    /**
     * The fifth page has a different type and gets no view-done listener. It starts MainActivity
     * from its own button.
     */
    private LauncherPageFiveFragment mFragmentFive = null;
    /**
     * 是否最后一页
     */
    private boolean mIsLastPager;
    /**
     * 传给MainActivity的pcode
     */
    private String strPcode = "";
    /**
     * 是否属于拖动页面
     */
    private boolean mIsDragPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are made anew below, each with its listener; pages restored from the saved
        // state would have none and the pager would show them instead.
        super.onCreate(null);
        // The guide layout and the dot updates below only apply when AppModel is 0.
        if (BaseApp.AppModel == 0) {
            setContentView(R.layout.activity_launcher_page);
        }

        // The order matters: setOnClickListener uses the views found by bindWidget and the
        // fragments built by initData.
        bindWidget();
        initData();
        setOnClickListener();
    }

    /**
     * bindWidget
     */
    private void bindWidget() {
        mVewPager = (ViewPager) findViewById(R.id.vewpager_fragment_contrainer);
        mLlayoutDot = (LinearLayout) findViewById(R.id.llayout_dot);
        mImgvewDot1 = (ImageView) findViewById(R.id.imgvew_dot1);
        mImgvewDot2 = (ImageView) findViewById(R.id.imgvew_dot2);
        mImgvewDot3 = (ImageView) findViewById(R.id.imgvew_dot3);
        mImgvewDot4 = (ImageView) findViewById(R.id.imgvew_dot4);
        mImgvewDot5 = (ImageView) findViewById(R.id.imgvew_dot5);
        tvSkipOver = (TextView) findViewById(R.id.bt_skip_over);

        ViewUtils3.adapt(mLlayoutDot);
        ViewUtils3.adapt(mImgvewDot1);
        ViewUtils3.adapt(mImgvewDot2);
        ViewUtils3.adapt(mImgvewDot3);
        ViewUtils3.adapt(mImgvewDot4);
        ViewUtils3.adapt(mImgvewDot5);
        ViewUtils3.adapt(tvSkipOver);
        ViewUtils3.adapt(mVewPager);
    }

    /**
     * initData
     */
    private void initData() {
        // Clearing first keeps the list at exactly the five pages built here, even if initData
        // runs again.
        mListFragments.clear();
        mFragmentOne = new LauncherPageTwoFragment();
        mFragmentTwo = new LauncherPageTwoFragment();
        mFragmentThree = new LauncherPageTwoFragment();
        mFragmentFour = new LauncherPageTwoFragment();
        mFragmentFive = new LauncherPageFiveFragment();
        // The list order sets each page's pager index: pages one to four are indices 0 to 3, and
        // the fifth page is index 4, which the page listener treats as the last page.
        mListFragments.add(mFragmentOne);
        mListFragments.add(mFragmentTwo);
        mListFragments.add(mFragmentThree);
        mListFragments.add(mFragmentFour);
        mListFragments.add(mFragmentFive);
        // The adapter reads mListFragments directly, so the list must be filled before the pager
        // asks for items.
        mAdapter = new LauncherPageFragmentAdapter(getSupportFragmentManager());
        // 预加载所有Fragment
        mVewPager.setOffscreenPageLimit(6);
        // A limit of 6 with five pages keeps all of them attached. Each page's onActivityCreated
        // therefore runs at startup, not when first scrolled to.
        mVewPager.setAdapter(mAdapter);
        mVewPager.setCurrentItem(0);
    }

    /**
     * setCurrentPage
     * 
     * @param index
     *            index
     */
    public void setCurrentPage(int index) {
        // Called by the pages' own buttons to move the guide forward.
        mVewPager.setCurrentItem(index);
    }

    /**
     * setOnClickListener
     */
    private void setOnClickListener() {
        // 设置onViewDoneLinstener,获取View加载完成的通知
        mFragmentOne.setOnViewDoneLintener(this);
        // Registration must finish before these pages reach onActivityCreated, which calls the
        // listener without a null check.
        mFragmentTwo.setOnViewDoneLintener(this);
        mFragmentThree.setOnViewDoneLintener(this);
        mFragmentFour.setOnViewDoneLintener(this);
        tvSkipOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves the guide: MainActivity is started and finish() removes this
                // activity from the back stack.
                Intent intentMain = new Intent(LauncherPageActivity.this,
                        MainActivity.class);
                // 有pcode时携带给MainActivity
                if (!StringUtils2.isEmpty(strPcode)) {
                    intentMain.putExtra("pcode", strPcode);
                }
                startActivity(intentMain);
                finish();
            }
        });
        mVewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only index 4, the fifth page, counts as last. The flag is read by onPageScrolled
                // below.
                mIsLastPager = position == 4 ? true : false;
                // For indices 0 to 3, exactly one dot is shown pressed. For example, selecting
                // index 2 presses the third dot and resets the other four to normal.
                switch (position) {
                case 0:
                    if (BaseApp.AppModel == 0) {
                        mLlayoutDot.setVisibility(View.VISIBLE);
                        mImgvewDot1
                                .setImageResource(R.drawable.launcher_page_dot_press);
                        mImgvewDot2
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot3
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot4
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot5
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                    }
                    break;
                case 1:
                    if (BaseApp.AppModel == 0) {
                        mLlayoutDot.setVisibility(View.VISIBLE);
                        mImgvewDot1
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot2
                                .setImageResource(R.drawable.launcher_page_dot_press);
                        mImgvewDot3
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot4
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot5
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                    }
                    break;
                case 2:
                    if (BaseApp.AppModel == 0) {
                        mLlayoutDot.setVisibility(View.VISIBLE);
                        mImgvewDot1
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot2
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot3
                                .setImageResource(R.drawable.launcher_page_dot_press);
                        mImgvewDot4
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot5
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                    }
                    break;
                case 3:
                    if (BaseApp.AppModel == 0) {
                        mLlayoutDot.setVisibility(View.VISIBLE);
                        mImgvewDot1
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot2
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot3
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                        mImgvewDot4
                                .setImageResource(R.drawable.launcher_page_dot_press);
                        mImgvewDot5
                                .setImageResource(R.drawable.launcher_page_dot_normal);
                    }
                    break;
                case 4:
                    if (BaseApp.AppModel == 0) {
                        // The fifth page has its own button, so the dot row is hidden there rather
                        // than highlighted.
                        mLlayoutDot.setVisibility(View.GONE);
                    }
                    break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the last page, a scroll report with zero pixel offset while the user is
                // dragging means the pager did not move, as when swiping beyond the end. That
                // starts MainActivity the same way as the skip button.
                if (mIsLastPager && mIsDragPage && positionOffsetPixels == 0) {
                    LogEx.b(TAG_LOG, "start MainActivity  else");
                    Intent intentMain = new Intent(LauncherPageActivity.this,
                            MainActivity.class);
                    // 有pcode时携带给MainActivity
                    if (!StringUtils2.isEmpty(strPcode)) {
                        intentMain.putExtra("pcode", strPcode);
                    }
                    startActivity(intentMain);
                    finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle and settling both clear the flag.
                mIsDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }

    @Override
    public void onViewDone(Fragment fragment) {
        // Pages are matched by reference against the stored fields, and each of the four gets its
        // own background. Any other fragment is ignored.
        if (fragment.equals(mFragmentOne)) {
            mFragmentOne.setImgvewBg(getResources().getDrawable(
                    R.drawable.launcher_page_one_bg));
        } else if (fragment.equals(mFragmentTwo)) {
            mFragmentTwo.setImgvewBg(getResources().getDrawable(
                    R.drawable.launcher_page_two_bg));
        } else if (fragment.equals(mFragmentThree)) {
            mFragmentThree.setImgvewBg(getResources().getDrawable(
                    R.drawable.launcher_page_three_bg));
        } else if (fragment.equals(mFragmentFour)) {
            mFragmentFour.setImgvewBg(getResources().getDrawable(
                    R.drawable.launcher_page_four_bg));
        }
    }

    /**
     * Does the same as setCurrentPage; the pages' skip views call this one.
     */
    public void skipToFragment(int flag) {
        mVewPager.setCurrentItem(flag);
    }

    @Override
    public void onBackPressed() {
        getApplication().onTerminate();
        super.onBackPressed();
    }

    /**
     * Fragment适配器
     */
    class LauncherPageFragmentAdapter extends FragmentPagerAdapter {
        /**
         * constructor
         * 
         * @param fm
         *            fm
         */
        public LauncherPageFragmentAdapter(FragmentManager fm) {
            // FragmentPagerAdapter only calls getItem when the manager holds no fragment for that
            // position. Fragments already attached are reused rather than taken from the list
            // again.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position must lie within 0 to 4. The list supplies the same prebuilt instances
            // that the listener wiring refers to.
            return mListFragments.get(position);
        }

        @Override
        public int getCount() {
            return mListFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty title for every page, since the guide uses dots instead of page titles.
            return "";
        }
    }
}
