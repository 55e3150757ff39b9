/*
 * Hosts the video-on-demand tab page. It loads the column list from VideoColumnListStorage and
 * builds one child fragment per column, plus optional web-page tabs that depend on login values.
 * The child fragments go into a ViewPager through MyFragmentPagerAdapter, and a MagicIndicator
 * CommonNavigator draws the titles. mColumnNameList, mColumnCodeList and mListViews are parallel
 * lists that must stay index-aligned. mSelectedColumnPosition is the shared cursor: title clicks,
 * page selection, EventBus events and link-source navigation all write it, and the lifecycle
 * callbacks read it to pause or resume the selected child. Loading starts in onActivityCreated or
 * when a successful ResultBean arrives, and goes through queryData into initColumnNav.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.Fragmentation;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.scrollview.CategoryTabHorizontalScrollTabView;
import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;
import com.talletia.iptvclient.android.common.storage.VideoColumnListStorage;
import com.talletia.iptvclient.android.mobile.home.fragment.CommonAnhuiTopNavBarFragment;
import com.talletia.iptvclient.android.mobile.tv.fragment.ColumnSortFragment;

import it.sephiroth.android.library.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uni.jdxt.app.R;

import unnamed.ColumnRefreshEvent;
import unnamed.FragmentTarget;
import unnamed.FullScreenState;
import unnamed.ItemMoveEvent;
import unnamed.LinkSourceBean;
import unnamed.NavigatorAdapter;
import unnamed.ResultBean;
import unnamed.SkinConfig;
import unnamed.AesUtil;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.CryptoUtil2;
import unnamed.StatusBarUtil;
import unnamed.LoginInfoHelper;
import unnamed.ActivityTracker;
import unnamed.ViewUtils3;
import unnamed.MagicIndicatorHelper;
import unnamed.SkinManager;
import unnamed.UserPreference;

public class VideoFragment extends SupportFragment implements
        Fragmentation.IPopBackStackResultListener, CategoryTabHorizontalScrollTabView.OnPageChangeListener {

    private static final String LOG_TAG = "VideoFragment";
    /**
     * Cached root view; onCreateView returns it on later calls, so the layout and the top nav bar
     * child are created only once.
     */
    private View mTheView;
    private MagicIndicator mMagicIndicator;
    private NoScrollViewPager mPager;
    private LinearLayout mLl_viewmore;
    private MyFragmentPagerAdapter mPagerAdapter;
    /**
     * Child pages in tab order, index-aligned with mColumnNameList and mColumnCodeList; the pager
     * adapter holds this same list instance.
     */
    private ArrayList<CommonVideoColumnFragment> mListViews;
    private UserPreference preference;
    /**
     * Only written into a log message below.
     */
    private int mPageIndex = 1;
    private int mSelectedColumnPosition = 0;// 当前选中的栏目位置
    private ArrayList<ColumnBean> mVideoColumnList;
    private ArrayList<String> mColumnNameList;
    private ArrayList<String> mColumnCodeList;
    private CommonNavigator mCommonNavigator;
    private CommonAnhuiTopNavBarFragment mCommonAnhuiTopNavBarFragment;
    /**
     * Search hint per column code, filled by initColummnRecSearch and read by deailColumnKeyWords;
     * it is never cleared here, so repeated fills merge.
     */
    private HashMap<String, String> mRecSearchWords = new HashMap<String, String>();
    private boolean mIsRecvQueryColumnListEvent = false;
    /**
     * Counts empty column-list results in queryData; it is only ever incremented, which caps the
     * storage re-queries for the fragment's lifetime.
     */
    private int mRetryQueryTimes = 0;
    /**
     * Set once a ResultBean with return code "0" has arrived, so onActivityCreated does not query
     * the columns a second time.
     */
    private boolean mIsRecvLoginEvent = false;
    private LinearLayout titleContainer;
    /**
     * Search hint used for any column without its own entry in mRecSearchWords.
     */
    private String mDefaultkeyWords = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = new UserPreference(_mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On the first call only, inflate the layout, bind the views and load the top navigation
        // bar child into frame_top_navbar; later calls reuse the same view.
        if (mTheView == null) {
            mTheView = inflater.inflate(R.layout.video_new_fragment, container, false);
            bindviews(mTheView);
            // 初始化顶部导航栏
            mCommonAnhuiTopNavBarFragment = new CommonAnhuiTopNavBarFragment();
            mCommonAnhuiTopNavBarFragment.setNavBarType(2);
            replaceLoadRootFragment(R.id.frame_top_navbar, mCommonAnhuiTopNavBarFragment, false);
        }
        return mTheView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogEx.debug(LOG_TAG, "onActivityCreated");
        // mListViews is null only on the first call, so a recreated activity keeps the existing
        // child list rather than replacing it.
        if (mListViews == null) {
            init();
        }
        // Runs on every call; setting the click listener again replaces the previous one.
        initActions();
        // EventBus throws if the same subscriber registers twice, and this method can run more
        // than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // If login status is already 2 or 5 and no ResultBean has yet triggered a load, columns
        // are loaded now; otherwise loading waits for the ResultBean handler.
        if (!mIsRecvLoginEvent && (ActivityTracker.getInstance()
                .getLoginStatus() == 2 ||
                ActivityTracker.getInstance().getLoginStatus() == 5)) {
            queryData();
        }
    }

    /**
     * Rebuilds every tab from mVideoColumnList. It clears mListViews and notifies the adapter
     * first, so the pager drops its old pages; then it refills the three parallel lists, attaches
     * a new adapter and redraws the titles.
     */
    private void initColumnNav() {

        // The "view more" entry appears only when the column list has at least one entry.
        if (mVideoColumnList.size() > 0) {
            mLl_viewmore.setVisibility(View.VISIBLE);
        } else {
            mLl_viewmore.setVisibility(View.GONE);
        }

        if (mListViews != null && mListViews.size() > 0) {
            mListViews.clear();
        }


        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
        mColumnNameList = new ArrayList<String>();
        mColumnCodeList = new ArrayList<String>();
        // Columns with an empty name or code are skipped, so tab indexes can differ from
        // mVideoColumnList indexes. For example, with columns [A, B without a code, C] the result
        // is two tabs: A and C.
        for (int i = 0; i < mVideoColumnList.size(); i++) {
            if (!TextUtils.isEmpty(mVideoColumnList.get(i).getColumnName()) && !TextUtils.isEmpty
                    (mVideoColumnList.get(i).getColumnCode())) {
                mColumnNameList.add(mVideoColumnList.get(i).getColumnName());
                mColumnCodeList.add(mVideoColumnList.get(i).getColumnCode());
                // With the IsSupportPCT config set to "1", each column gets a
                // PCTVideoColumnViewFragment; otherwise it gets a VideoColumnViewFragment. Both
                // receive the same arguments.
                if (TextUtils.equals("1", com.talletia.androidsdk.common.config.ConfigMgr.getValue
                        ("IsSupportPCT", "0"))) {
                    PCTVideoColumnViewFragment videoColumnViewFragment = new
                            PCTVideoColumnViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Columncode", mVideoColumnList.get(i).getColumnCode());
                    bundle.putString("SubeExit", mVideoColumnList.get(i).getSubexist());
                    // AutoLoadData depends on the source index i, not the tab index, so if column
                    // 0 is skipped no column page loads on its own. The other pages load when
                    // onPageSelected calls queryVideoForView.
                    if (i == 0) {
                        bundle.putBoolean("AutoLoadData", true);
                    } else {
                        bundle.putBoolean("AutoLoadData", false);
                    }
                    videoColumnViewFragment.setArguments(bundle);
                    if (mListViews != null) {
                        mListViews.add(videoColumnViewFragment);
                    }
                } else {
                    VideoColumnViewFragment videoColumnViewFragment = new VideoColumnViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Columncode", mVideoColumnList.get(i).getColumnCode());
                    bundle.putString("SubeExit", mVideoColumnList.get(i).getSubexist());
                    if (i == 0) {
                        bundle.putBoolean("AutoLoadData", true);
                    } else {
                        bundle.putBoolean("AutoLoadData", false);
                    }
                    videoColumnViewFragment.setArguments(bundle);
                    if (mListViews != null) {
                        mListViews.add(videoColumnViewFragment);
                    }
                }

            }
        }
        // Web tabs are added around the columns, each with an empty column code. Insertion order
        // fixes where they land. With a UserID and all extras set, columns A and B end up as [5G,
        // Top_News_Url tab, A, B, Top_Xuelele_Url tab, Top_Mengwa_url tab].
        if (mListViews != null) {
            /* 5G的栏目 */
            if (mColumnNameList != null && mColumnCodeList != null && !TextUtils.isEmpty
                    (LoginInfoHelper.getLoginValueStatic("UserID"))) {
                // Goes to the front, so every column shifts right by one.
                mColumnNameList.add(0, "5G");
                mColumnCodeList.add(0, "");
                VideoWebViewFragment webViewFragment = new VideoWebViewFragment();
                Bundle bundle = new Bundle();

                String strLoadUrl = "";
                String phoneStr = LoginInfoHelper.getLoginValueStatic("UserID");
                LogEx.debug(LOG_TAG, phoneStr);

                // The guest account value counts as no phone number, so the page loads without the
                // phone parameter.
                if ("guestphone".equals(phoneStr)) {
                    phoneStr = "";
                }

                if (!TextUtils.isEmpty(phoneStr)) {

                    // The phone number is AES-encrypted by AesUtil before it is appended as the
                    // phone query parameter.
                    String aesPhoneStr = AesUtil.encrypt(phoneStr, "YOUR_AES_KEY");
                    strLoadUrl = "https://reading.example/ys/touch/H5/zhejiangapp/#/index?phone=" + aesPhoneStr;
                    bundle.putString("LoadUrl", strLoadUrl);
                } else {
                    strLoadUrl = "https://reading.example/ys/touch/H5/zhejiangapp/#/index";
                    bundle.putString("LoadUrl", strLoadUrl);
                }

                webViewFragment.setArguments(bundle);
                mListViews.add(0, webViewFragment);
                // Registers this fragment so popBackStackResult runs after a back-stack pop;
                // repeating it for each web tab sets the same listener again.
                Fragmentation fragmentation = this.getmFragmentation();
                if (fragmentation != null) {
                    fragmentation.setPopBackStackResultListener(this);
                }
            }

            /**
             * 今日头条，放在5G栏目的右侧
             */
            if (mColumnNameList != null && mColumnCodeList != null && !TextUtils.isEmpty
                    (LoginInfoHelper.getLoginExtraStatic("Top_News_Url"))) {
                // Inserted at index 1, so it sits right after the 5G tab when that tab exists, and
                // after the first column when it does not. add at index 1 needs at least one tab
                // already in the list.
                mColumnNameList.add(1, "今日头条");
                mColumnCodeList.add(1, "");
                VideoWebViewFragment webViewFragment = new VideoWebViewFragment();
                Bundle bundle = new Bundle();
                String strLoadUrl = "";
                strLoadUrl = LoginInfoHelper.getLoginExtraStatic("Top_News_Url");
                LogEx.debug("VideoFragment", "Top_News_Url=" + strLoadUrl);
                bundle.putString("LoadUrl", strLoadUrl);
                webViewFragment.setArguments(bundle);
                mListViews.add(1, webViewFragment);
                Fragmentation fragmentation = this.getmFragmentation();
                if (fragmentation != null) {
                    fragmentation.setPopBackStackResultListener(this);
                }
            }
            /* 学而思的栏目 */

            if (mColumnNameList != null && mColumnCodeList != null && !TextUtils.isEmpty
                    (LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url"))) {
                // Appended after all columns, so it occupies the second-to-last or last slot
                // depending on whether the Top_Mengwa_url tab follows.
                mColumnNameList.add("学而思");
                mColumnCodeList.add("");
                VideoWebViewFragment webViewFragment = new VideoWebViewFragment();
                Bundle bundle = new Bundle();
                String urlXES = "";
                urlXES = LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url");
                bundle.putString("LoadUrl", urlXES);
                webViewFragment.setArguments(bundle);
                mListViews.add(webViewFragment);
                Fragmentation fragmentation = this.getmFragmentation();
                if (fragmentation != null) {
                    fragmentation.setPopBackStackResultListener(this);
                }
            }
            /* 萌娃栏目 */
            if (mColumnNameList != null && mColumnCodeList != null && !TextUtils.isEmpty
                    (LoginInfoHelper.getLoginValueStatic("UserID")) && ! TextUtils.isEmpty
                    (LoginInfoHelper.getLoginExtraStatic("Top_Mengwa_url")) ) {
                mColumnNameList.add("萌娃小Q");
                mColumnCodeList.add("");
                VideoWebViewFragment webViewFragmentQ = new VideoWebViewFragment();
                Bundle bundleQ = new Bundle();
                String urlXESQ = "";
                urlXESQ = LoginInfoHelper.getLoginExtraStatic("Top_Mengwa_url");

                String phoneStrQ = LoginInfoHelper.getLoginValueStatic("UserID");
                LogEx.debug(LOG_TAG, phoneStrQ);

                if ("guestphone".equals(phoneStrQ)) {
                    phoneStrQ = "";
                }

                if (!TextUtils.isEmpty(phoneStrQ)) {
                    try {
                        // The UserID is encrypted with CryptoUtil2 and then URL-encoded as UTF-8,
                        // so the cipher text can be appended directly to the configured URL
                        // prefix.
                        String aesPhoneStrQ = CryptoUtil2.encrypt(phoneStrQ);
                        LogEx.debug(LOG_TAG, aesPhoneStrQ);

                        aesPhoneStrQ=java.net.URLEncoder.encode(aesPhoneStrQ, "utf-8");
                        LogEx.debug(LOG_TAG, aesPhoneStrQ);

                        urlXESQ = urlXESQ + aesPhoneStrQ;
                        bundleQ.putString("LoadUrl", urlXESQ);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // For a guest, the literal text "null" is appended to the URL prefix instead
                    // of an encrypted number.
                    urlXESQ = urlXESQ + "null";
                    bundleQ.putString("LoadUrl", urlXESQ);
                }

                webViewFragmentQ.setArguments(bundleQ);
                mListViews.add(webViewFragmentQ);
                Fragmentation fragmentation = this.getmFragmentation();
                if (fragmentation != null) {
                    fragmentation.setPopBackStackResultListener(this);
                }
            }

            // Drops the pager's existing child views before the new adapter is attached.
            mPager.removeAllViewsInLayout();
            mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mListViews);
            mPager.setAdapter(mPagerAdapter);
            // Keeping as many off-screen pages as there are tabs keeps every page alive, so
            // switching tabs never recreates a page.
            mPager.setOffscreenPageLimit(mListViews.size());
        }
        // The navigator is created and bound only once; later rebuilds only swap its adapter
        // through setTitleView.
        if (mCommonNavigator == null) {
            mCommonNavigator = new CommonNavigator(_mActivity);
            mCommonNavigator.setScrollPivotX(0.35f);
            mCommonNavigator.setSkimOver(true);
            mCommonNavigator.setBackgroundColor(_mActivity.getResources().getColor(com.tuya.ota.R.color.transparent));
            mMagicIndicator.setNavigator(mCommonNavigator);
            MagicIndicatorHelper.bind(mMagicIndicator, mPager);
        }

        // setFilterView reads mColumnCodeList at mSelectedColumnPosition, so the selection must
        // already be within the new list.
        setTitleView();
        setFilterView();
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Installs a new navigator adapter that builds one title view per entry in mColumnNameList.
     * Each title view captures its index, and both selection and click route through
     * onPageSelected and showCurrentSelectColumnView.
     */
    private void setTitleView() {
        mCommonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // A null name list yields zero titles instead of throwing.
                return mColumnNameList == null ? 0 : mColumnNameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // An index past the end returns no view; this can happen when the list shrank
                // after the navigator asked for its count.
                if (index >= mColumnNameList.size()) {
                    return null;
                } else {
                    final CommonPagerTitleView
                            commonPagerTitleView = new CommonPagerTitleView(context);
                    commonPagerTitleView.setContentView(R.layout.simple_pager_title_layout);
                    final TextView txtTitle = (TextView) commonPagerTitleView.findViewById(R.id.txt_simple_title);
                    txtTitle.setText(mColumnNameList.get(index));
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView
                            .OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int selectedIndex, int totalCount) {
                            LogEx.debug(LOG_TAG,
                                    "setOnPagerTitleChangeListener onSelected=" + selectedIndex);
                            // The selected title is enlarged to 17 against 15 for the others and
                            // registered with the skin system for the selected text color.
                            txtTitle.setTextColor(SkinManager.getInstance()
                                    .getColor(R.color.viewpager_title_selected_color));
                            _mActivity.dynamicAddSkinEnableView(txtTitle, "textColor",
                                    R.color.viewpager_title_selected_color);
                            txtTitle.setTextSize(17);
                            // The title strip drives the pager: selecting a title runs the same
                            // page-selection path as the pager callback, then applies any pending
                            // link source.
                            onPageSelected(index);
                            mSelectedColumnPosition = index;
                            LogEx.debug(LOG_TAG,
                                    "showCurrentSelectColumnView");
                            // A title with empty text shows an image background instead, the large
                            // variant when selected and the small one otherwise.
                            if (TextUtils.isEmpty(txtTitle.getText())) {
                                txtTitle.setBackgroundResource(R.drawable.jinritoutiao_big);
                                txtTitle.setPadding(10, 6, 10, 3);
                            }
                            showCurrentSelectColumnView();
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            // Resets size and skin registration for a title that lost selection.
                            txtTitle.setTextColor(SkinManager.getInstance()
                                    .getColor(R.color.viewpager_title_selected_color));
                            _mActivity.dynamicAddSkinEnableView(txtTitle, "textColor",
                                    R.color.viewpager_title_normal_color);
                            txtTitle.setTextSize(15);
                            if (TextUtils.isEmpty(txtTitle.getText())) {
                                txtTitle.setBackgroundResource(R.drawable.jinritoutiao_small);
                                txtTitle.setPadding(10, 6, 10, 3);
                            }
                        }

                        // Scroll-progress callbacks are required by the interface and need no
                        // handling here.
                        @Override
                        public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {

                        }

                        @Override
                        public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {

                        }
                    });
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The bounds check guards against a click on a title from an older,
                            // longer list.
                            if (index < mColumnNameList.size()) {
                                onPageSelected(index);
                                mSelectedColumnPosition = index;
                                LogEx.debug(LOG_TAG,
                                        "showCurrentSelectColumnView");
                                showCurrentSelectColumnView();
                            }
                        }
                    });
                    return commonPagerTitleView;
                }

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With the dark skin active the indicator line uses the dark color; any other skin
                // uses the selected-title color.
                if (TextUtils.equals(SkinConfig.currentSkin, "black.skin")) {
                    indicator.setColors(_mActivity.getResources().getColor(R.color.line_pagerindicator_dark));
                } else {
                    indicator.setColors(_mActivity.getResources().getColor(R.color.viewpager_title_selected_color));
                }
                indicator.setLineHeight(7);
                // Wrap-content mode sizes the underline to the title's content rather than to the
                // whole title cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(DensityUtil2.dp2px(context, 1));
                return indicator;
            }
        });
    }

    /**
     * Looks up and styles the views. The status-bar spacer is sized to the status bar height, and
     * swiping is off until a page selection turns it on.
     */
    private void bindviews(View v) {
        TextView statusBar = (TextView) v.findViewById(com.tuya.api.R.id.top);
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        // Falls back to 60 pixels when the status bar height is unknown (zero or negative);
        // TextView.setHeight takes pixels.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 60;
        }
        statusBar.setHeight(mStatusBarHeight);
        mLl_viewmore = (LinearLayout) v.findViewById(R.id.ll_viewmore);
        mPager = (NoScrollViewPager) v.findViewById(R.id.video_view_vpager);
        mPager.setNoScroll(true);
        mMagicIndicator = (MagicIndicator) v.findViewById(R.id.magic_indicator);
        titleContainer = (LinearLayout) v.findViewById(R.id.title_container);
        ViewUtils3.applyStyle(mPager);
        ViewUtils3.applyStyle(mMagicIndicator);
        ViewUtils3.applyStyle(mLl_viewmore);
        ViewUtils3.applyStyle(v.findViewById(R.id.view_more));
        ViewUtils3.applyStyle(v.findViewById(R.id.sort_txt));
        ViewUtils3.applyStyle(v.findViewById(R.id.line_bottom));
        ViewUtils3.applyStyle(v.findViewById(R.id.ll_nav_bar));
        ViewUtils3.applyStyle(v.findViewById(R.id.ll_nav));
        // Hidden until initColumnNav finds at least one column.
        mLl_viewmore.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the "result" extra from any returning activity; the request and result codes are
        // not checked, and missing data or extras end the method quietly.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            } else {
                String result = bundle.getString("result");
                if (result != null) {
                    DensityUtil2.showResult(_mActivity, result);
                }
            }
        }
    }

    private void init() {
        mListViews = new ArrayList<>();
    }

    /**
     * Sets the top bar's search hint for the tab at position. It looks up that tab's column code
     * in mRecSearchWords and otherwise uses mDefaultkeyWords. Web tabs have the code "", so they
     * match only an entry stored under an empty key. Example: with {"C01":"film"} a tab coded C01
     * gets "film" and every other tab gets the default.
     */
    private void deailColumnKeyWords(int position) {

        if (mRecSearchWords.containsKey(mColumnCodeList.get(position))) {
            if (mCommonAnhuiTopNavBarFragment != null) {
                LogEx.debug(LOG_TAG, mColumnCodeList.get(position) + "  " + mColumnNameList.get(position));

                mCommonAnhuiTopNavBarFragment.switchColumnSearchKeyWords(mRecSearchWords.get(mColumnCodeList.get(position)));
            }
        } else if (mCommonAnhuiTopNavBarFragment != null) {
            mCommonAnhuiTopNavBarFragment.switchColumnSearchKeyWords(mDefaultkeyWords);
        }
    }

    /**
     * Parses the Movie_Search_Default_Keyword_With_Column extra, in the form
     * "code,word;code,word", into mRecSearchWords. For example, "C01,film;C02,drama" gives {C01:
     * film, C02: drama}. A later entry with the same code overwrites an earlier one.
     */
    private void initColummnRecSearch() {
        String keyWords = LoginInfoHelper.getLoginExtraStatic(
                "Movie_Search_Default_Keyword_With_Column");
        mDefaultkeyWords = LoginInfoHelper.getLoginExtraStatic("Search_Default_Keyword");
        if (!TextUtils.isEmpty(keyWords)) {
            LogEx.debug(LOG_TAG, "keyWords=" + keyWords + "  " + keyWords);
            // String.split never returns null and drops trailing empty strings, so a trailing ";"
            // adds no empty entry.
            String[] keyWordsList = keyWords.split(";");
            if (keyWordsList != null) {
                for (int j = 0; j < keyWordsList.length; j++) {
                    // An empty entry, such as from ";;", stores the default keyword under
                    // "default".
                    if (TextUtils.isEmpty(keyWordsList[j])) {

                        mRecSearchWords.put("default", mDefaultkeyWords);
                    } else {
                        LogEx.debug(LOG_TAG, " keyWordsList[i]" + keyWordsList[j]);
                        String[] mKeyWords = keyWordsList[j].split(",");
                        // An entry that does not split into exactly two parts is stored whole
                        // under "default"; for example, "film" alone becomes {default: film}.
                        if (mKeyWords.length != 2) {
                            mRecSearchWords.put("default", keyWordsList[j]);
                        } else {
                            LogEx.debug(LOG_TAG, " mKeyWords[0].toString() "
                                    + mKeyWords[0] + "  " + mKeyWords[1]);
                            mRecSearchWords.put(mKeyWords[0], mKeyWords[1]);
                        }
                    }
                }
            }
        }

    }

    private void initActions() {
        // 查看更多
        mLl_viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickChecker debounces repeated taps, and the selection must point at an
                // existing child before the sort page opens.
                if (!FastClickChecker.isFastClick() && mListViews != null && mSelectedColumnPosition < mListViews.size() && mListViews.get(mSelectedColumnPosition) != null) {
                    FragmentTarget event = new FragmentTarget();
                    ColumnSortFragment columnSortFragment = new ColumnSortFragment();
                    Bundle bundle = new Bundle();
                    // The "VideoFragment" tag comes back as ItemMoveEvent.getFrom, which lets
                    // onEventMainThread(ItemMoveEvent) tell that the sort result belongs to this
                    // page.
                    bundle.putString("mFrom", "VideoFragment");
                    columnSortFragment.setArguments(bundle);
                    event.setToFragment(columnSortFragment);
                    event.setLaunchMode(0);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    @Override
    public void onPause() {
        LogEx.debug(LOG_TAG, "onPause");
        super.onPause();

    }

    @Override
    public void onResume() {
        LogEx.debug(LOG_TAG, "onResume");
        super.onResume();
        // The tab resumes once before its columns arrive (it is made with the other tabs at start).
        if (mListViews.size() < 4) {
            return;
        }
        // Web tabs can only sit in the first two or last two slots, so only those slots are told
        // whether they are the selected page.
        setWebPageIsOnResume(0);
        setWebPageIsOnResume(1);
        setWebPageIsOnResume(mListViews.size() - 1);
        setWebPageIsOnResume(mListViews.size() - 2);
    }

    /**
     * Tells a web page whether it is the selected tab; a native column page in that slot is left
     * untouched.
     */
    private void setWebPageIsOnResume(int position) {
        if (mListViews.get(position) instanceof VideoWebViewFragment) {
            ((VideoWebViewFragment) mListViews.get(position)).setIsOnResume(mSelectedColumnPosition == position);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogEx.debug(LOG_TAG, "onHiddenChanged" + hidden);
        // Pauses the selected child while this tab is hidden and resumes it when shown; the size
        // check skips this before columns load.
        if (mListViews.size() > mSelectedColumnPosition) {
            mListViews.get(mSelectedColumnPosition).stopReloadData(hidden);
        }


    }

    /**
     * Opens the filter page for the selected tab using its name and code, where a web tab passes
     * an empty code. Navigation is posted as a FragmentTarget event for the host to act on.
     */
    private void skipToVideoFilterFragment() {
        if (mSelectedColumnPosition < mColumnNameList.size()) {
            VideoFilterFragment filterFragment = new VideoFilterFragment();
            ColumnBean bean = new ColumnBean();
            bean.setColumnCode(mColumnCodeList.get(mSelectedColumnPosition));
            bean.setColumnName(mColumnNameList.get(mSelectedColumnPosition));
            filterFragment.setVideoColumnBean(bean);
            FragmentTarget generalSkipToFragmentEvent = new FragmentTarget();
            generalSkipToFragmentEvent.setToFragment(filterFragment);
            EventBus.getDefault().post(generalSkipToFragmentEvent);

        }


    }

    /**
     * Applies a pending "linksource" argument, then moves the pager to mSelectedColumnPosition and
     * refreshes the right-side view and the search hint. This needs the fragment to have been
     * created with an arguments bundle.
     */
    private void showCurrentSelectColumnView() {

        String linksource = this.getArguments().getString("linksource");
        if (!TextUtils.isEmpty(linksource) && mColumnCodeList != null && mColumnCodeList.size() != 0) {
            // An ordinary link source is matched against the column codes; if nothing matches, the
            // current selection stays.
            if (!TextUtils.equals(linksource, "xueersi_culomnCode")) {
                for (int i = 0; i < mColumnCodeList.size(); i++) {

                    if (TextUtils.equals(linksource, mColumnCodeList.get(i))) {
                        mSelectedColumnPosition = i;
                        break;
                    }
                }

            } else {
                // This special link source selects the learning web page rather than matching a
                // column code.
                int learnPos = mColumnNameList.indexOf("学而思");
                if (learnPos >= 0) {
                    mSelectedColumnPosition = learnPos;
                }
            }
        }


        // After a successful pass the link source is cleared at the end, so a deep link applies
        // once and later title clicks are not overridden by it.
        if (mSelectedColumnPosition < mColumnNameList.size()) {
            setFilterView();
            // Also bounded by the adapter count, because the name list and the adapter's list can
            // differ in length during a rebuild.
            if (mSelectedColumnPosition < mPager.getAdapter().getCount()) {
                mPager.setCurrentItem(mSelectedColumnPosition);

                LogEx.debug(LOG_TAG, "sdkQueryVideoByColumnCode for=" + mPageIndex);
                mLl_viewmore.setVisibility(View.VISIBLE);
                if (mListViews.get(mSelectedColumnPosition) != null) {

                    mPager.setCurrentItem(mSelectedColumnPosition);

                    // Each tab switch updates the top bar's search hint for the new column.
                    deailColumnKeyWords(mSelectedColumnPosition);

                }
            }
            this.getArguments().putString("linksource", "");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        LogEx.debug(LOG_TAG, "onStop ");
        // Stops the selected child from reloading while the fragment is not visible.
        if (mListViews.size() > mSelectedColumnPosition) {
            mListViews.get(mSelectedColumnPosition).stopReloadData(true);
        }


    }

    /**
     * Hides the top bar's right-side view on web tabs (empty column code) and shows it on real
     * columns. Example: in [5G, Top_News_Url tab, A] selecting index 0 hides it and selecting
     * index 2 shows it. Requires mSelectedColumnPosition to be within mColumnCodeList.
     */
    private void setFilterView() {
        if (mColumnCodeList != null) {
            if (TextUtils.isEmpty(mColumnCodeList.get(mSelectedColumnPosition))) {
                if (mCommonAnhuiTopNavBarFragment != null) {
                    mCommonAnhuiTopNavBarFragment.mHideRightView(true);
                }
            } else {
                if (mCommonAnhuiTopNavBarFragment != null) {
                    mCommonAnhuiTopNavBarFragment.mHideRightView(false);
                }
            }
        }
    }

    private void queryData() {
        // Reads the column list cached by the storage singleton; a non-empty list builds the tabs
        // and search hints right away.
        mVideoColumnList = VideoColumnListStorage.getInstance().getVideoColumnList();
        if (mVideoColumnList != null && mVideoColumnList.size() > 0) {

            initColumnNav();
            initColummnRecSearch();
        } else {
            // 栏目列表为空时重新查询，次数有限
            mRetryQueryTimes++;
            // Trace: the first empty result sets the count to 1 and queries, and the callback
            // re-enters this method; a second empty result sets 2 and queries again; a third sets
            // 3 and only logs an error. So at most two re-queries are made.
            if (mRetryQueryTimes < 3) {

                LogEx.debug(LOG_TAG, "getVideoColumnList isnull,sdkQueryVideoColumnList ");

                // The re-query uses the same IsSupportPCT switch as initColumnNav, so the list
                // matches the page type that will be built.
                if (TextUtils
                        .equals("1", com.talletia.androidsdk.common.config.ConfigMgr.getValue("IsSupportPCT", "0"))) {
                    VideoColumnListStorage.getInstance().queryPCTVideoColumnList(new VideoColumnListStorage.IVideoColumnListBack() {
                        @Override
                        public void onDataBack() {
                            LogEx.debug(LOG_TAG, "sdkQueryVideoColumnList onDataBack");
                            queryData();
                        }
                    });
                } else {
                    VideoColumnListStorage.getInstance().queryVideoColumnList(new VideoColumnListStorage.IVideoColumnListBack() {
                        @Override
                        public void onDataBack() {
                            LogEx.debug(LOG_TAG, "sdkQueryVideoColumnList onDataBack");
                            queryData();
                        }
                    });
                }
            } else {
                LogEx.error(LOG_TAG, "getVideoColumnList is faild");
            }
        }

    }

    /**
     * Swaps in a fresh title adapter so every title view is rebuilt from the current name list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ColumnRefreshEvent refreshEvent) {
        setTitleView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FullScreenState fullScreenState) {
        // In full screen the whole title strip is removed from layout, giving the player its
        // space.
        if (fullScreenState.getFullScreen()) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same matching as in showCurrentSelectColumnView, but the link source arrives by event and
     * the view is refreshed only when a tab matches. showCurrentSelectColumnView still checks the
     * argument link source afterwards, which can override this choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LinkSourceBean linkSource) {
        String linksource = linkSource.getLinkSource();
        if (!TextUtils.isEmpty(linksource) && mColumnCodeList != null && mColumnCodeList.size() != 0) {
            if (!TextUtils.equals(linksource, "xueersi_culomnCode")) {
                for (int i = 0; i < mColumnCodeList.size(); i++) {

                    if (TextUtils.equals(linksource, mColumnCodeList.get(i))) {
                        mSelectedColumnPosition = i;
                        showCurrentSelectColumnView();
                        break;
                    }
                }

            } else {
                int learnPos = mColumnNameList.indexOf("学而思");
                if (learnPos >= 0) {
                    mSelectedColumnPosition = learnPos;
                    showCurrentSelectColumnView();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultBean returnEvent) {
        // Only return code "0" acts; other codes are only logged. With tabs present, the first and
        // last two children reload and the search hint is refreshed. Without tabs, the columns are
        // loaded now.
        if (TextUtils.equals(returnEvent.getReturnCode(), "0")) {
            if (mListViews != null && mListViews.size() > mSelectedColumnPosition) {
                mListViews.get(0).reloadData();
                mListViews.get(mListViews.size() - 1).reloadData();
                mListViews.get(mListViews.size() - 2).reloadData();

                LogEx.debug(LOG_TAG, "deailColumnKeyWordsmSelectedColumnPosition" + mSelectedColumnPosition + "重刷");
                deailColumnKeyWords(mSelectedColumnPosition);
            } else {
                queryData();
            }
            mIsRecvLoginEvent = true;

        }

        LogEx.debug(LOG_TAG, "------------recv LoginReturnEvent----------");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ItemMoveEvent itemMoveEvent1) {
        // "VideoFragment" is the tag this page gave the sort page, so this branch handles the
        // result of reordering columns.
        if (itemMoveEvent1.getFrom().equalsIgnoreCase("VideoFragment")) {
            final boolean mIsSwap = itemMoveEvent1.getSwap();
            // A swap means the column order changed, so the tabs are rebuilt at once from storage.
            if (mIsSwap) {
                queryData();
            }
            LogEx.debug(LOG_TAG, "showCurrentSelectColumnView mIsSwap=" + mIsSwap);
            final int mSelectPos = itemMoveEvent1.getPosition();
            final String s = mColumnNameList.get(mSelectedColumnPosition);
            // The new selection is applied 300 ms later, after the rebuild in queryData has
            // replaced the pager's adapter.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIsSwap) {
                        if (mSelectPos != -1) {
                            // The reported position is offset by 2 for the two leading web tabs
                            // that come before the columns. For example, position 3 selects tab 5.
                            mSelectedColumnPosition = itemMoveEvent1.getPosition() + 2;

                            if (mSelectedColumnPosition < mColumnNameList.size()) {
                                showCurrentSelectColumnView();
                            }
                        } else {
                            // After a swap with no position reported, selection resets to the
                            // first tab; without a swap it keeps the current tab.
                            mSelectedColumnPosition = 0;
                            LogEx.debug(LOG_TAG, "showCurrentSelectColumnView ");
                            if (mSelectedColumnPosition < mColumnNameList.size()) {
                                showCurrentSelectColumnView();
                            }
                        }
                    } else {
                        if (mSelectPos != -1) {
                            mSelectedColumnPosition = itemMoveEvent1.getPosition() + 2;
                            if (mSelectedColumnPosition < mColumnNameList.size()) {
                                showCurrentSelectColumnView();
                            }
                        } else {
                            LogEx.debug(LOG_TAG, "showCurrentSelectColumnView ");
                            if (mSelectedColumnPosition < mColumnNameList.size()) {
                                showCurrentSelectColumnView();
                            }
                        }
                    }
                }
            }, 300);
        } else if (itemMoveEvent1.getFrom().equalsIgnoreCase("VideoNewFragmentFilter")) {
            skipToVideoFilterFragment();
        }
    }

    /**
     * Any navigation request, including those this fragment posts, pauses the selected child;
     * popBackStackResult resumes it when this page is back on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentTarget fragmentTarget) {

        if (mListViews.size() > mSelectedColumnPosition) {
            mListViews.get(mSelectedColumnPosition).stopReloadData(true);
        }
    }

    /**
     * Moves the selection cursor to the first tab whose name matches case-insensitively. No match
     * keeps the old position, and the pager itself is not moved here.
     */
    public void updateLastColumnPos(String mColumnName) {
        if (mVideoColumnList != null && mVideoColumnList.size() > 0 && mColumnNameList != null) {
            for (int i = 0; i < mColumnNameList.size(); i++) {
                if (mColumnNameList.get(i).equalsIgnoreCase(mColumnName)) {
                    mSelectedColumnPosition = i;
                    break;
                }
            }


        }
    }

    /**
     * Rebuilds the three lists from mVideoColumnList with only VideoColumnViewFragment pages and
     * no empty-name filter. It inserts a fixed web tab at index 1 and leaves the adapter as it is.
     * Must be called after initColumnNav has created the name and code lists.
     */
    public void updateNameList() {
        mColumnNameList.clear();
        mColumnCodeList.clear();
        mListViews.clear();
        if (mVideoColumnList != null && mVideoColumnList.size() > 0) {
            for (int i = 0; i < mVideoColumnList.size(); i++) {
                mColumnNameList.add(mVideoColumnList.get(i).getColumnName());
                mColumnCodeList.add(mVideoColumnList.get(i).getColumnCode());
                VideoColumnViewFragment videoColumnViewFragment = new VideoColumnViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Columncode", mVideoColumnList.get(i).getColumnCode());
                bundle.putString("SubeExit", mVideoColumnList.get(i).getSubexist());
                if (i == 0) {
                    bundle.putBoolean("AutoLoadData", true);
                } else {
                    bundle.putBoolean("AutoLoadData", false);
                }
                videoColumnViewFragment.setArguments(bundle);
                if (mListViews != null) {
                    mListViews.add(videoColumnViewFragment);
                }
            }

            // 今日头条
            if (mColumnNameList != null) {
                mColumnNameList.add(1, _mActivity.getResources().getString(R.string.top_new));
                mColumnCodeList.add(1, "");
                VideoWebViewFragment webViewFragment = new VideoWebViewFragment();
                Bundle bundle = new Bundle();
                String strLoadUrl = "https://open.toutiao" +
                        ".com/?utm_campaign=open&utm_medium=webview&utm_source=YOUR_UTM_SOURCE&hide_top_bar=1";
                bundle.putString("LoadUrl", strLoadUrl);
                webViewFragment.setArguments(bundle);
                if (mListViews != null) {
                    mListViews.add(1, webViewFragment);
                }
            }
        }


    }

    @Override
    public void onDestroy() {
        // Unsubscribes first so no event reaches the fragment during teardown, then stops the
        // selected child.
        EventBus.getDefault().unregister(this);
        if (mListViews.size() > mSelectedColumnPosition) {
            mListViews.get(mSelectedColumnPosition).stopReloadData(true);
        }
        super.onDestroy();

    }

    /**
     * Handles a page selection by updating the cursor, asking the new page to load its videos,
     * setting swipe, and pausing or resuming the edge slots. The edge logic needs at least two
     * tabs.
     */
    @Override
    public void onPageSelected(int arg0) {
        LogEx.debug(LOG_TAG, "setOnPagerTitleChangeListener onPageSelected=" + arg0);
        if (arg0 < mPager.getAdapter().getCount()) {
            mSelectedColumnPosition = arg0;
            if (mListViews.get(arg0) != null) {
                mListViews.get(arg0).queryVideoForView();

                // Swiping is enabled only on a column page away from slots that can host web
                // pages. Slot 0 and the last slot never allow it; slot 1 and the second-to-last
                // slot block it only when Top_News_Url or Top_Xuelele_Url is set. Example: in [5G,
                // News, A, B, X, M] only A and B swipe.
                if (mSelectedColumnPosition != 0 && mSelectedColumnPosition != mListViews.size() - 1
                        && (mSelectedColumnPosition != 1 || TextUtils.isEmpty(LoginInfoHelper.getLoginExtraStatic("Top_News_Url")))
                        && (mSelectedColumnPosition != mListViews.size() - 2 || TextUtils.isEmpty(LoginInfoHelper.getLoginExtraStatic("Top_Xuelele_Url")))
                        ) {
                    mPager.setNoScroll(false);
                } else {
                    mPager.setNoScroll(true);
                }
                // Each of the four edge slots is resumed (false) only when it is the selected page
                // and paused (true) otherwise, so hidden web pages stop reloading.
                if (mSelectedColumnPosition != 0) {
                    mListViews.get(0).stopReloadData(true);
                } else {
                    mListViews.get(0).stopReloadData(false);
                }

                if (mSelectedColumnPosition != 1) {
                    mListViews.get(1).stopReloadData(true);
                } else {
                    mListViews.get(1).stopReloadData(false);
                }

                if (mSelectedColumnPosition != mListViews.size() - 1) {
                    mListViews.get(mListViews.size() - 1).stopReloadData(true);
                } else {
                    mListViews.get(mListViews.size() - 1).stopReloadData(false);
                }
                if (mSelectedColumnPosition != mListViews.size() - 2) {
                    mListViews.get(mListViews.size() - 2).stopReloadData(true);
                } else {
                    mListViews.get(mListViews.size() - 2).stopReloadData(false);
                }
            }
        }
    }

    /**
     * Serves pages from the list passed in, which is the same instance as mListViews, so clearing
     * or refilling that list changes what the pager shows after a notify.
     */
    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<CommonVideoColumnFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<CommonVideoColumnFragment> list) {
            super(fm);
            this.list = list;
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
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes notifyDataSetChanged discard every page and ask getItem again,
            // which initColumnNav depends on after clearing the list.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager restores no page state from a previous instance.
            return null;
        }

    }

    @Override
    public boolean onBackPressedSupport() {
        LogEx.debug(LOG_TAG, "onBackPressedSupport");

        // A back press goes first to the selected child page, for example so a web page can go
        // back in its own history; otherwise the default handling runs.
        if (mSelectedColumnPosition < mListViews.size()) {
            if (mListViews.get(mSelectedColumnPosition) != null) {
                return mListViews.get(mSelectedColumnPosition).onBackPressedSupport();
            } else {
                return super.onBackPressedSupport();
            }
        } else {
            return super.onBackPressedSupport();
        }
    }

    /**
     * Called after a back-stack pop. When this page is on top again, the selected child resumes
     * reloading, undoing the pause from the FragmentTarget handler.
     */
    @Override
    public void popBackStackResult() {
        LogEx.debug(LOG_TAG, "popBackStackResult");
        if (getTopFragment() != null) {
            if (getTopFragment() instanceof VideoFragment) {
                LogEx.debug(LOG_TAG, "getTopFragment is VideoFragment");
                if (mListViews.size() > mSelectedColumnPosition) {
                    mListViews.get(mSelectedColumnPosition).stopReloadData(false);
                }

            }
        }
    }
}
