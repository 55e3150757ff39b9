/*
 * Lets the user build a magazine's video list from two tabs, favorites and search, each hosted as
 * a child fragment in a ViewPager. The working selection lives in mListMovieAll; it starts from
 * the list passed in the arguments, and addOneMovie and removeOneMovie change it and then forward
 * the same change to both child fragments. Each change, and each posted MovieCache event, rewrites
 * the title with the selected count. Finish posts the selection on the EventBus as a
 * create-magazine refresh and pops this fragment, while cancel only pops.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;
import com.talletia.iptvclient.android.common.eventbus.magazine.RefreshHomeMagazineEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uni.jdxt.app.R;

import unnamed.MovieCache;
import unnamed.ToastManager;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * 定制-挑选视频的Fragment
 */

public class CustomChooseMoviesFragment extends SupportFragment {
    private static final String LOG_TAG = CustomChooseMoviesFragment.class
            .getSimpleName();

    private TextView mTxtvewTitle;

    private ViewPager mPager;// 页卡内容
    private List<View> mListViews; // Tab页面列表
    private TextView mTxtVewTabFavorite;
    private TextView mTxtVewTabSearch;
    private ImageView mCursor;// 动画图片
    /**
     * Set by updateEditState: true only when exactly 10 movies are selected.
     */
    private boolean mSelectAll = false;// 全选的标记
    /**
     * Working selection, matched by program code. It is seeded from the passed-in list and is the
     * list that Finish posts.
     */
    private ArrayList<CustomMagazineMovie> mListMovieAll = new ArrayList<CustomMagazineMovie>();
    /**
     * The list read from the "alreadySelectedMagazines" argument. It may be null, and it is also
     * handed to each child fragment as its initial selection.
     */
    private ArrayList<CustomMagazineMovie> mListMovieSelected = null;
    /**
     * Shared by both tab listeners, so a click on either tab counts toward the 200 ms debounce.
     */
    private long mLastClickTime = 0;
    /**
     * Index 0 must be the favorites fragment and index 1 the search fragment, because addOneMovie
     * and removeOneMovie cast by these positions.
     */
    private ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();

    /*==========================================系统回调方法==============================================*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events still reach this fragment after
        // its view is destroyed.
        EventBus.getDefault().register(this);
        mListMovieSelected = (ArrayList<CustomMagazineMovie>) getArguments()
                .getSerializable("alreadySelectedMagazines");
        if (mListMovieSelected != null && mListMovieSelected.size() != 0) {
            // Copies the entries rather than aliasing the argument list, so later additions and
            // removals leave the passed-in list unchanged.
            mListMovieAll.addAll(mListMovieSelected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_choose_vods,
                container, false);
        initWidget(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initWidget(View rootView) {
        //初始化顶部菜单
        mTxtvewTitle = (TextView) rootView.findViewById(R.id.txtvew_title);
        rootView.findViewById(R.id.txtvew_cancel).setOnClickListener(listener);
        rootView.findViewById(R.id.txtvew_finish).setOnClickListener(listener);

        ViewUtils3.adaptView(rootView.findViewById(R.id.rlayout_title));
        ViewUtils3.adaptView(rootView.findViewById(R.id.txtvew_cancel));
        ViewUtils3.adaptView(mTxtvewTitle);
        ViewUtils3.adaptView(rootView.findViewById(R.id.txtvew_finish));

        mPager = (ViewPager) rootView.findViewById(R.id.viewpager_video);
        mTxtVewTabFavorite = (TextView) rootView
                .findViewById(R.id.txtvew_choose_video_tab1);
        mTxtVewTabSearch = (TextView) rootView
                .findViewById(R.id.txtvew_choose_video_tab2);

        ViewUtils3.adaptView(mTxtVewTabFavorite);
        ViewUtils3.adaptView(mTxtVewTabSearch);
        mCursor = (ImageView) rootView.findViewById(R.id.ivew_cursor);
        ViewUtils3.adaptView(mCursor);

        // 首次布局完成后按Tab宽度缩放游标并显示
        ViewTreeObserver vto = mTxtVewTabFavorite.getViewTreeObserver();
        // The tab and cursor widths are 0 until layout, so the cursor is scaled and shown only
        // after the first layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removes itself so the scaling runs once. For example, a 360 px tab and a 120 px
                // cursor give scaleX 3, which makes the cursor span the tab.
                mTxtVewTabFavorite.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                float scaleX = mTxtVewTabFavorite.getWidth() * 1.0f
                        / mCursor.getWidth();
                mCursor.setScaleX(scaleX);
                mCursor.setVisibility(View.VISIBLE);
            }
        });

        mTxtVewTabFavorite.setOnClickListener(new TabClickListener(0));
        mTxtVewTabSearch.setOnClickListener(new TabClickListener(1));
        initViewPager();
        // Shows the pre-selected count in the title at once. An empty selection keeps the plain
        // title that comes from the layout.
        if (mListMovieAll.size() != 0) {
            updateEditState(mListMovieAll.size());
        }
    }


    @Subscribe
    public void onEventMainThread(MovieCache event) {
        LogEx.debug(LOG_TAG, "CustomChooseMoviesEvent event");
        // The title count comes from the event's movie list, not from mListMovieAll, so the two
        // can differ until the next local change.
        updateEditState(event.getMovies().size());
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The children are built only once per fragment instance. When the view is recreated, the
        // existing children are reused and only a new adapter is attached.
        if (mListFragments.isEmpty()) {
            CustomChooseMoviesFromFavoriteFragment favoriteNewFragment = new CustomChooseMoviesFromFavoriteFragment();
            if (mListMovieSelected != null && mListMovieSelected.size() != 0) {
                favoriteNewFragment.setSelectedMovies(mListMovieSelected);
            }
            mListFragments.add(favoriteNewFragment);
            CustomChooseMoviesFromSearchFragment searchFragmentNew = new CustomChooseMoviesFromSearchFragment();
            if (mListMovieSelected != null && mListMovieSelected.size() != 0) {
                searchFragmentNew.setSelectedMovie(mListMovieSelected);
            }
            mListFragments.add(searchFragmentNew);
        }

        // Uses the child fragment manager, so the pages are owned by this fragment and not by the
        // activity.
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
                mListFragments));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtvew_cancel:// 返回按钮
                    pop();
                    break;
                case R.id.txtvew_finish:// 完成按钮
                    skipToCreateMagazineFragment();
                    break;
                default:
                    break;
            }
        }
    };

    private void skipToCreateMagazineFragment() {
        // An empty selection only shows a toast, and the screen stays open.
        if (mListMovieAll.size() == 0) {
            ToastManager.getInstance().showToast(R.string.custom_no_options_selected);
        } else {
            RefreshHomeMagazineEvent refreshHomeMagazineEvent = new RefreshHomeMagazineEvent(
                    RefreshHomeMagazineEvent.RefreshHomeMagazineEventType.REFRESH_CREATE_MAGAZINE);
            // Posts mListMovieAll itself, not a copy, and then pops back.
            refreshHomeMagazineEvent.setMovieList(mListMovieAll);
            EventBus.getDefault().post(refreshHomeMagazineEvent);
            pop();
        }
    }

    /**
     * Matches by program code, not by object identity, so a movie object built elsewhere with the
     * same code counts as present.
     */
    public boolean containsCertainMovie(CustomMagazineMovie one) {
        for (int i = 0; i < mListMovieAll.size(); i++) {
            if (mListMovieAll.get(i).getProgramCode()
                    .equals(one.getProgramCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用于定制杂志功能中,增加一个
     */
    public boolean addOneMovie(CustomMagazineMovie movie) {
        boolean contain = false;
        // Default limit, used when the login extra is missing or not all digits. For example, "5"
        // sets the limit to 5, and "5a" keeps 10.
        int videosPerMagazine = 10;
        String sVideosPerMagazine = LoginInfoHelper
                .getLoginExtraStatic("Family_Magazine_Single_Max_Num");
        if (!TextUtils.isEmpty(sVideosPerMagazine)
                && TextUtils.isDigitsOnly(sVideosPerMagazine)) {
            videosPerMagazine = Integer.parseInt(sVideosPerMagazine);
        }

        // Returns true both when the movie was already selected and when it is newly added. It
        // returns false only when the limit is reached. For example, with a limit of 5 and 5
        // movies selected, the call shows a toast and returns false.
        if (selectedMoviesContainsCertainMovie(movie)) {
            contain = true;
        } else if (mListMovieAll.size() >= videosPerMagazine) {
            String restriction = String.format(_mActivity.getResources()
                    .getString(R.string.per_magazine_videos_restriction), videosPerMagazine);
            ToastManager.getInstance().showToast(restriction);
        } else {
            // Updates the shared list and the title first, then both child fragments, so every tab
            // reflects the new movie.
            mListMovieAll.add(movie);
            updateEditState(mListMovieAll.size());
            CustomChooseMoviesFromFavoriteFragment ff = (CustomChooseMoviesFromFavoriteFragment) mListFragments
                    .get(0);
            ff.addOneMovie(movie);
            CustomChooseMoviesFromSearchFragment fs = (CustomChooseMoviesFromSearchFragment) mListFragments
                    .get(1);
            fs.addOneMovie(movie);
            contain = true;
        }
        return contain;
    }

    private boolean selectedMoviesContainsCertainMovie(
            CustomMagazineMovie bean) {
        for (int i = 0; i < mListMovieAll.size(); i++) {
            if (mListMovieAll.get(i).getProgramCode()
                    .equals(bean.getProgramCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用于定制杂志功能中，移除一个
     */
    public boolean removeOneMovie(CustomMagazineMovie movie) {
        boolean reslult = false;
        for (int i = 0; i < mListMovieAll.size(); i++) {
            if (mListMovieAll.get(i).getProgramCode()
                    .equals(movie.getProgramCode())) {
                // Removes only the first entry with a matching code. It then tells both children
                // with the caller's object, not the removed one, and the break ends the loop, so
                // the shifted indices are never visited.
                if (mListMovieAll.remove(mListMovieAll.get(i))) {
                    updateEditState(mListMovieAll.size());
                    CustomChooseMoviesFromFavoriteFragment ff = (CustomChooseMoviesFromFavoriteFragment) mListFragments
                            .get(0);
                    ff.removeOneMovie(movie);
                    CustomChooseMoviesFromSearchFragment fs = (CustomChooseMoviesFromSearchFragment) mListFragments
                            .get(1);
                    fs.removeOneMovie(movie);
                    reslult = true;
                    break;
                }
            }
        }

        // False when no entry has the movie's program code.
        return reslult;
    }

    /**
     * Builds the title as the base string plus the count in parentheses. For example, 3 gives
     * "...(3)", and 0 gives the bare string. It also sets mSelectAll, which is true only at
     * exactly 10, independent of the configured per-magazine limit.
     */
    public void updateEditState(int selectedNum) {
        String title = getResources().getString(R.string.custom_choose_movies);
        if (selectedNum == 0) {
            mSelectAll = false;
        } else {
            title += "(" + selectedNum + ")";
            if (selectedNum == 10) {
                mSelectAll = true;
            } else {
                mSelectAll = false;
            }
        }
        mTxtvewTitle.setText(title);
    }

    /**
     * 头标点击监听
     */
    class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Ignores a click that comes within 200 ms of the last accepted tab click.
            if (System.currentTimeMillis() - mLastClickTime >= 200) {
                hideSoftInput();
                // The colors set here match those that onPageSelected sets after a swipe.
                mPager.setCurrentItem(tabIndex);
                if (tabIndex == 0) {
                    mTxtVewTabFavorite.setTextColor(getResources().getColor(
                            R.color.text_red_new4));
                    mTxtVewTabSearch
                            .setTextColor(getResources().getColor(
                                    R.color.account_text_color));
                } else {
                    mTxtVewTabFavorite
                            .setTextColor(getResources().getColor(
                                    R.color.account_text_color));
                    mTxtVewTabSearch.setTextColor(getResources().getColor(
                            R.color.text_red_new4));
                }
                mLastClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 页卡切换监听
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The last page has no page to its right to slide toward, so it is skipped. With two
            // pages, only position 0 moves the cursor.
            if (position < mPager.getAdapter().getCount() - 1) {
                hideSoftInput();
                // Interpolates the cursor between this tab's start and the next one's. For
                // example, with a 360 px tab width W, position 0 and offset 0.5 give 0 + 360 × 1 ×
                // 0.5 = 180 px.
                int targetoffset = (int) (mTxtVewTabFavorite.getWidth()
                        * position * (1 - positionOffset) + mTxtVewTabFavorite
                        .getWidth()
                        * (position + 1)
                        * positionOffset);
                // Repeats the width-ratio scaling from the first layout, so the cursor keeps the
                // tab's width during the slide.
                float targetScale = mTxtVewTabFavorite.getWidth() * 1.0f
                        / mCursor.getWidth();
                mCursor.setTranslationX(targetoffset);
                mCursor.setScaleX(targetScale);
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // Recolors the tabs when a page is reached by swiping, in the same way
            // TabClickListener does on a tap.
            if (arg0 == 0) {
                mTxtVewTabFavorite.setTextColor(getResources().getColor(
                        R.color.text_red_new4));
                mTxtVewTabSearch.setTextColor(getResources().getColor(
                        R.color.account_text_color));
            } else {
                mTxtVewTabFavorite.setTextColor(getResources().getColor(
                        R.color.account_text_color));
                mTxtVewTabSearch.setTextColor(getResources().getColor(
                        R.color.text_red_new4));
            }
        }
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list instance as mListFragments, so the pages and the fragments used for add
         * and remove are the same objects.
         */
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> l) {
            super(fm);
            list = l;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only delegates to FragmentPagerAdapter, which detaches the page rather than removing
            // it.
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
