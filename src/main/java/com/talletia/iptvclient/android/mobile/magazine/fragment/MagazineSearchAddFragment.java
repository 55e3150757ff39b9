/*
 * Runs a search screen where the user types or picks a keyword, sees history, hot and suggested
 * keywords, and then sees tabbed result pages. In edit mode it also gathers up to four on-demand
 * programs into a list, which it posts on the EventBus when the user confirms. Lifecycle order
 * matters: onCreate reads the arguments, onCreateView binds and themes the views, and
 * onActivityCreated builds lists and adapters, attaches listeners and then builds the tab pager.
 * Every keyword pick goes through switchSearchKeyWords, which posts the keyword, shows the result
 * pages and saves history to UserPreference as one comma-joined string. Hint and hot keywords are
 * requested only when a search server address is present in the login extras.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.search.SDKSearchMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.gridview.LineGridView;
import com.talletia.iptvclient.android.common.customview.viewpager.CustomViewPage;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineVodBean;
import com.talletia.iptvclient.android.mobile.search.adapter.SearchHintKeyWordsAdapter;
import com.talletia.iptvclient.android.mobile.search.adapter.SearchHotKeyWordAdapter;
import com.talletia.iptvclient.android.mobile.search.adapter.SearchKeyWordHistoryAdapter;
import com.talletia.iptvclient.android.mobile.search.fragment.SearchLiveFragment;
import com.talletia.iptvclient.android.mobile.search.fragment.SearchTvodFragment;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.KeyboardUtils;
import unnamed.VodListBean;
import unnamed.PlayControlBean;
import unnamed.SearchKeywordBean;
import unnamed.MagazineVodBean;
import unnamed.PlayerBundleBean;
import unnamed.VodProgramBean;
import unnamed.UserPreference;
import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.SearchContentInfo;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.MagicIndicatorHelper;
import unnamed.NavigatorAdapter;

/**
 * 搜索并选择要添加的点播节目
 */
public class MagazineSearchAddFragment extends SupportFragment implements View.OnTouchListener {

    /**
     * Cap on stored history entries; saveSearchHistory drops the oldest entry once the list
     * already holds this many, so the stored string never grows past ten keywords.
     */
    private static final int RESTORAGE_DEFAULT_NUM = 10;

    private static final String LOG_TAG = "SearchFragmentNew";

    /**
     * History size threshold: with more than eight entries, updateHistoryBtn shows the "more"
     * button and collapses the adapter; at eight or fewer that button stays hidden.
     */
    private final int DEFAULT_ROW_COUNT = 8;

    private ImageView mSearchImage;

    private EditText edtSearch;

    private ImageView mimgClose;
    private Button mBtnBack;
    private TextView mTxtNext;

    private LinearLayout mSearchMainLayout;

    private LineGridView mSearchHistoryListView;
    private LinearLayout mSearchHistoryClearLayout;
    private Button mSearchHistoryClearBtn;
    private LineGridView mSearchedHotKeyWordListView;
    private ListView mSearchKeyWordHintLv;

    private LinearLayout mSearchResultLayout;

    private SearchHotKeyWordAdapter mHotKeywordsAdapter;
    private SearchHintKeyWordsAdapter mHintKeywordsAdapter;
    private SearchKeyWordHistoryAdapter mHistoryAdapter;
    private ArrayList<String> mSearchHotKeywordsList;
    private ArrayList<SearchContentInfo> mHintKeywordsList;
    private ArrayList<String> mSearchHistoryList;
    private ArrayList<Fragment> mListFragments;
    private ArrayList<PlayerBundleBean> mListPlayBundle;

    private CommonNavigator mCommonNavigator;
    private MagicIndicator mMagicIndicator;
    private CustomViewPage mPager;
    private ArrayList<String> mSearchTypeList;

    /**
     * Result page for on-demand programs; in edit mode it is the only page in the pager and shares
     * mlistMagazineVods to mark chosen items.
     */
    private MagazineSearchVodFragment mVodFragment;//点播
    private SearchTvodFragment mTvodFragment;// 电视剧
    private SearchLiveFragment mLiveFragment;// 频道、精彩

    private ScrollView mSearchViewScrollView;
    private TextView mSearchHistoryClearMore;//清除全部搜索历史记录入口
    private MyFragmentPagerAdapter mFragmentAdapter;
    private LinearLayout mSearchMostLayout;
    private LinearLayout mSearchHistoryLayout;

    private UserPreference mPreference;

    private View mTheView;
    private ImageView mClearSearchIv;

    /**
     * In-memory copy of the persisted history string, newest keyword first, entries separated by
     * commas; reloaded from mPreference by getSearchHistory before each change.
     */
    private String mStrSearchHistory = "";// 历史记录

    // 自动填写查询条件
    private boolean mIsAutioGetCondition = false;

    /**
     * Keyword from the "InitCondition" argument; shown as the box hint and used as the search term
     * when the box is empty and the user presses search.
     */
    private String mHintCondition = "";//默认搜索条件

    /**
     * Edit mode (argument "MagazineEdit", default true) shows only the on-demand page plus the
     * strip of chosen programs; otherwise all result tabs are shown.
     */
    private boolean mIsMagazineEdit = true;
    private boolean mIsDarkTheme = false;

    /**
     * Time of the last accepted search-icon tap, read and updated by operationTimeLimit to drop
     * taps within 500 ms of it.
     */
    private long mLastClickTime = 0;

    /**
     * When set from the "IsFullScreen" argument, both back paths post PlayControlBean(2) on the
     * EventBus before leaving.
     */
    private boolean mIsFullScreen = false;

    // 是否需要刷新搜索历史界面
    private boolean mIsHistoryRefresh = false;

    private LinearLayout mLlMulitScreenEditView;
    private RecyclerView mGridProgramContainer;
    private AdapterMagazineVodBean mAdapterMagazineBean;

    /**
     * Programs chosen in edit mode; the same list object is handed to the on-demand fragment and
     * the strip adapter, so every change must be followed by notifying both.
     */
    private ArrayList<MagazineVodBean> mlistMagazineVods;

    public interface IBackControlWindowFeature {
        void onBackControl();
    }

    /**
     * Optional callback run on either back path before the fragment leaves.
     */
    private IBackControlWindowFeature mListener;

    public void setRequestWindowFeatureListener(IBackControlWindowFeature listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Bundle.getString returns null when the key is absent; the TextUtils.isEmpty checks
            // elsewhere treat null and empty the same.
            mHintCondition = mBundle.getString("InitCondition");
            mIsMagazineEdit = mBundle.getBoolean("MagazineEdit", true);
            mIsDarkTheme = mBundle.getBoolean("DarkTheme", false);
            mIsFullScreen = mBundle.getBoolean("IsFullScreen", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazine_search_add_layout, null);
        mTheView = view;
        bindView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        setListener();
        intSearchTypeColumn();

        // ADJUST_NOTHING keeps the keyboard from resizing or panning this screen; both back paths
        // set ADJUST_PAN again before leaving.
        Window window = _mActivity.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        // Focus and keyboard are requested right away so the user can type on arrival.
        edtSearch.requestFocus();
        showSoftInput(edtSearch);
    }

    private void bindView(View view) {
        // A view with id top is sized to the status bar height in the light theme and hidden in
        // the dark theme.
        TextView statusBar = (TextView) view.findViewById(R.id.top);
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();

        if (mIsDarkTheme) {
            statusBar.setVisibility(View.GONE);
        } else {
            // Falls back to 60 px when the helper returns zero or a negative height.
            if (mStatusBarHeight <= 0) {
                mStatusBarHeight = 60;
            }
            statusBar.setHeight(mStatusBarHeight);
        }

        mSearchMainLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        // The argument keyword, when present, replaces the default hint string.
        if (!TextUtils.isEmpty(mHintCondition)) {
            edtSearch.setHint(mHintCondition);
        } else {
            edtSearch.setHint(_mActivity.getResources().getString(R.string.default_search_hint));
        }

        KeyboardUtils.setupSearchEditText(_mActivity.getApplicationContext(), edtSearch);
        mSearchImage = (ImageView) view.findViewById(R.id.search_image);
        mBtnBack = (Button) view.findViewById(R.id.btn_back);
        mSearchHistoryListView = (LineGridView) view.findViewById(R.id.search_history_lv);

        mSearchHistoryClearLayout = (LinearLayout) view.findViewById(R.id.ll_search_history_clear);//清空搜索入口
        mSearchHistoryClearBtn = (Button) view.findViewById(R.id.search_history_more_btn);//更多搜索历史

        mSearchMostLayout = (LinearLayout) view.findViewById(R.id.most_searched_llayout);//热门搜索布局
        mSearchedHotKeyWordListView = (LineGridView) view.findViewById(R.id.most_searched_lv);

        mSearchViewScrollView = (ScrollView) view.findViewById(R.id.re_scro_view);
        mSearchHistoryLayout = (LinearLayout) view.findViewById(R.id.search_history_layout);

        mSearchResultLayout = (LinearLayout) view.findViewById(R.id.search_result_layout);
        mSearchKeyWordHintLv = (ListView) view.findViewById(R.id.search_lenovo_lv);
        mSearchHistoryClearMore = (TextView) view.findViewById(R.id.search_history_clear_all);

        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        mPager = (CustomViewPage) view.findViewById(R.id.viewpager);

        mClearSearchIv = (ImageView) view.findViewById(R.id.search_clear_iv);

        mLlMulitScreenEditView = (LinearLayout) view.findViewById(R.id.ll_multiscreen_program_edit_view);
        mGridProgramContainer = (RecyclerView) view.findViewById(R.id.gv_program_edit);

        mTxtNext = (TextView) view.findViewById(R.id.txt_ok);
        mimgClose = (ImageView) view.findViewById(R.id.img_close);

        // Each view listed here is passed through ViewUtils3.adaptView after lookup; a view added
        // to the layout that needs the same treatment must be added to this list.
        ViewUtils3.adaptView(mimgClose);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_title));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_add_movie));
        ViewUtils3.adaptView(view.findViewById(R.id.search_history_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.most_searched_des_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.header_clear_line));
        ViewUtils3.adaptView(view.findViewById(R.id.buttom_clear_line));
        ViewUtils3.adaptView(view.findViewById(R.id.hot_buttom_line));
        ViewUtils3.adaptView(view.findViewById(R.id.title_llayout));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_search_edit_layout));
        ViewUtils3.adaptView(mSearchMainLayout);
        ViewUtils3.adaptView(mSearchImage);
        ViewUtils3.adaptView(edtSearch);
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mSearchMostLayout);
        ViewUtils3.adaptView(mSearchHistoryListView);
        ViewUtils3.adaptView(mSearchedHotKeyWordListView);
        ViewUtils3.adaptView(mSearchViewScrollView);
        ViewUtils3.adaptView(mSearchHistoryLayout);
        ViewUtils3.adaptView(mSearchHistoryClearLayout);
        ViewUtils3.adaptView(mSearchHistoryClearBtn);
        ViewUtils3.adaptView(mSearchHistoryClearMore);
        ViewUtils3.adaptView(mMagicIndicator);
        ViewUtils3.adaptView(mPager);
        ViewUtils3.adaptView(mSearchResultLayout);
        ViewUtils3.adaptView(mSearchKeyWordHintLv);
        ViewUtils3.adaptView(mClearSearchIv);
        ViewUtils3.adaptView(mLlMulitScreenEditView);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_program_edit_main));
        ViewUtils3.adaptView(mGridProgramContainer);
        ViewUtils3.adaptView(mTxtNext);
        ViewUtils3.adaptView(view.findViewById(R.id.txt_tips));

        // Dark theme: recolors the background, dividers, text and the edit strip with the
        // small-screen dark resources; the light branch only sets the main theme color on the
        // containers.
        if (mIsDarkTheme) {
            if (mTheView != null) {
                mTheView.setBackgroundResource(R.color.search_view_main_theme_color_small_trance);
            }

            mSearchKeyWordHintLv.setBackgroundResource(R.color.search_view_main_theme_color_small);
            // A ListView divider height must be set along with the drawable, or the divider can
            // collapse to nothing.
            mSearchKeyWordHintLv.setDividerHeight(1);
            mSearchKeyWordHintLv.setDivider(new ColorDrawable(_mActivity.getResources().getColor(R.color.multiplayer_theme_dividerline_dark)));

            mSearchHistoryListView.setBackground(null);
            mSearchHistoryListView.setDivideColor(_mActivity.getResources().getColor(R.color.multiplayer_theme_dividerline_dark));

            mSearchedHotKeyWordListView.setBackground(null);
            mSearchedHotKeyWordListView.setDivideColor(_mActivity.getResources().getColor(R.color.multiplayer_theme_dividerline_dark));

            View historyButtom = view.findViewById(R.id.buttom_clear_line);
            historyButtom.setBackgroundColor(_mActivity.getResources().getColor(R.color.multiplayer_theme_dividerline_dark));

            View historyTop = view.findViewById(R.id.header_clear_line);
            historyTop.setBackgroundColor(_mActivity.getResources().getColor(R.color.multiplayer_theme_dividerline_dark));

            View hotButtom = view.findViewById(R.id.hot_buttom_line);
            hotButtom.setBackgroundColor(_mActivity.getResources().getColor(R.color.multiplayer_theme_dividerline_dark));

            LinearLayout ll_search_edit_layout = (LinearLayout) view.findViewById(R.id.ll_search_edit_layout);
            ll_search_edit_layout.setBackground(_mActivity.getResources().getDrawable(R.drawable.search_edit_bg_small));

            RelativeLayout ll_search_history_text = (RelativeLayout) view.findViewById(R.id.ll_search_history_text);
            ll_search_history_text.setBackgroundColor(_mActivity.getResources().getColor(R.color.search_history_bg_color_small));

            LinearLayout ll_search_mosted_text = (LinearLayout) view.findViewById(R.id.ll_search_mosted_text);
            ll_search_mosted_text.setBackgroundColor(_mActivity.getResources().getColor(R.color.search_history_bg_color_small));

            TextView search_history_txt = (TextView) view.findViewById(R.id.search_history_txt);
            search_history_txt.setTextColor(_mActivity.getResources().getColor(R.color.search_small_color));

            TextView search_history_clear_all = (TextView) view.findViewById(R.id.search_history_clear_all);
            search_history_clear_all.setTextColor(_mActivity.getResources().getColor(R.color.search_small_color));

            TextView most_searched_des_txt = (TextView) view.findViewById(R.id.most_searched_des_txt);
            most_searched_des_txt.setTextColor(_mActivity.getResources().getColor(R.color.search_small_color));

            mSearchHistoryClearMore.setTextColor(_mActivity.getResources().getColor(R.color.search_small_color));
            mBtnBack.setTextColor(_mActivity.getResources().getColor(R.color.white));
            edtSearch.setTextColor(_mActivity.getResources().getColor(R.color.search_small_color));

            View topView = view.findViewById(R.id.multiscreen_program_edit_view_top);
            topView.setBackgroundColor(_mActivity.getResources().getColor(R.color.multiplayer_theme_dividerline_dark));
            mLlMulitScreenEditView.setBackgroundColor(_mActivity.getResources().getColor(R.color.multiplayer_theme_bg_dark));
        } else {
            mSearchMainLayout.setBackgroundColor(_mActivity.getResources().getColor(R.color.search_view_main_theme_color));

            RelativeLayout rl_search_layout = (RelativeLayout)view.findViewById(R.id.rl_search_layout);
            rl_search_layout.setBackgroundColor(_mActivity.getResources().getColor(R.color.search_view_main_theme_color));

            mPager.setBackgroundResource(R.color.search_view_main_theme_color);
            mSearchResultLayout.setBackgroundResource(R.color.search_view_main_theme_color);

            mSearchHistoryLayout.setBackgroundResource(R.color.search_view_main_theme_color);
            mSearchViewScrollView.setBackgroundResource(R.color.search_view_main_theme_color);
            mSearchHistoryListView.setBackgroundResource(R.color.search_view_main_theme_color);

            mSearchKeyWordHintLv.setBackgroundResource(R.color.search_view_main_theme_color);
            mSearchedHotKeyWordListView.setBackgroundResource(R.color.search_view_main_theme_color);
        }
    }

    /**
     * True when the login extra "Search_Server_IP" is non-empty; it decides the number of tabs and
     * whether hint and hot keyword requests are sent.
     */
    private boolean mIsSearchServerExist = false;

    private void initData() {
        // The same login extra is read again in each request to build the server URL with its
        // port.
        String strSearchServerIP = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        if (!TextUtils.isEmpty(strSearchServerIP)) {
            mIsSearchServerExist = true;
        }

        LogEx.debug(LOG_TAG, "strSearchServerIP is exit=" + strSearchServerIP);

        // mPreference must exist before getSearchHistory at the end of this method, which reads
        // from it.
        mPreference = new UserPreference(_mActivity);
        mlistMagazineVods = new ArrayList<>();

        mSearchHotKeywordsList = new ArrayList<>();
        // Each adapter wraps its list by reference; later code clears and refills these lists in
        // place and then calls notifyDataSetChanged, so the lists are never reassigned.
        mHotKeywordsAdapter = new SearchHotKeyWordAdapter(_mActivity, mSearchHotKeywordsList);
        mHotKeywordsAdapter.updateTheme(mIsDarkTheme);
        mSearchedHotKeyWordListView.setAdapter(mHotKeywordsAdapter);

        mHintKeywordsList = new ArrayList<>();
        mHintKeywordsAdapter = new SearchHintKeyWordsAdapter(_mActivity, mHintKeywordsList);
        mHintKeywordsAdapter.updateTheme(mIsDarkTheme);
        mSearchKeyWordHintLv.setAdapter(mHintKeywordsAdapter);

        mSearchHistoryList = new ArrayList<>();
        mHistoryAdapter = new SearchKeyWordHistoryAdapter(_mActivity, mSearchHistoryList);
        mHistoryAdapter.updateTheme(mIsDarkTheme);

        mSearchHistoryListView.setAdapter(mHistoryAdapter);

        // Fragment 初始化
        mVodFragment = new MagazineSearchVodFragment();//点播
        mTvodFragment = new SearchTvodFragment();//电视剧
        mLiveFragment = new SearchLiveFragment();//精彩直播

        mSearchTypeList = new ArrayList<>();
        // With a server there are three tabs at 0, 1 and 2; without one there are two, and the
        // live page moves to index 1. The page index fields are changed here, so onSelected must
        // compare against them rather than fixed numbers.
        if (mIsSearchServerExist) {
            mSearchTypeList.add(0, _mActivity.getResources().getString(R.string.search_and_favorite_list_vod));//点播
            mSearchTypeList.add(1, _mActivity.getResources().getString(R.string.search_btn_right));//电视剧
            mSearchTypeList.add(2, _mActivity.getResources().getString(R.string.tv_tag_live));//直播
            SEARCH_VOD_PAGE_INDEX = 0;
            SEARCH_TVOD_PAGE_INDEX = 1;
            SEARCH_LIVE_PAGE_INDEX = 2;
            // Hot keywords are fetched only when a server address exists; without one the hot list
            // stays empty.
            searchHotKeyWords();
        } else {
            mSearchTypeList.add(0, _mActivity.getResources().getString(R.string.search_and_favorite_list_vod));//点播
            mSearchTypeList.add(1, _mActivity.getResources().getString(R.string.tv_tag_live));//直播
            SEARCH_VOD_PAGE_INDEX = 0;
            SEARCH_LIVE_PAGE_INDEX = 1;
        }

        //查询历史记录
        getSearchHistory();
    }

    // 栏目
    private void intSearchTypeColumn() {
        // Guard for an empty tab list; initData always adds at least two titles, so in practice
        // the pager is always built.
        if (mSearchTypeList.size() == 0) return;

        // The list is reused when the method runs again, because the pager adapter keeps a
        // reference to this same list object.
        if (mListFragments != null) {
            mListFragments.clear();
        } else {
            mListFragments = new ArrayList<>();
        }

        if (mIsMagazineEdit) {
            // Edit mode puts only the on-demand page into the pager and hides the tab indicator
            // below.
            mVodFragment.setMagazineVods(mlistMagazineVods);
            mListFragments.add(mVodFragment);// 点播
            mVodFragment.setVodItemClickListener(new MagazineSearchVodFragment.IVodItemClick() {
                // Tapping a result toggles it: a program already chosen (matched by vodId) is
                // removed, otherwise it is added while fewer than four are chosen. Example: with
                // three chosen, size 3 is not greater than 3, so a fourth is added; with four
                // chosen, a fifth tap shows the toast instead.
                @Override
                public void onVodItemClick(VodProgramBean vod) {
                    for (int i = 0; i < mlistMagazineVods.size(); i++) {
                        if (mlistMagazineVods.get(i).getVodId().equals(vod.getVodId())) {
                            mlistMagazineVods.remove(i);
                            mVodFragment.notifyDataChange();
                            // The strip adapter is created in the posted runnable below, so a tap
                            // before that runnable has run finds it null.
                            if (mAdapterMagazineBean != null) {
                                mAdapterMagazineBean.notifyDataSetChanged();
                            }
                            return;
                        }
                    }

                    if (mlistMagazineVods.size() > 3) {
                        ToastManager.getInstance().showToast("最多可选4个");
                    } else {
                        MagazineVodBean vodBean = new MagazineVodBean();
                        vodBean.setVodId(vod.getVodId());
                        vodBean.setVodName(vod.getName());
                        mlistMagazineVods.add(vodBean);
                        mVodFragment.notifyDataChange();
                        if (mAdapterMagazineBean != null) {
                            mAdapterMagazineBean.notifyDataSetChanged();
                        }
                    }
                }
            });

            mLlMulitScreenEditView.setVisibility(View.VISIBLE);

            // Runs after the current message on the view's queue; the strip adapter and its layout
            // manager are created there, which is why other code null-checks mAdapterMagazineBean.
            mLlMulitScreenEditView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager ms = new LinearLayoutManager(_mActivity);
                    ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                    // A horizontal LinearLayoutManager lays out the chosen programs in one
                    // scrolling row.
                    mGridProgramContainer.setLayoutManager(ms);

                    mAdapterMagazineBean = new AdapterMagazineVodBean(_mActivity, mlistMagazineVods);
                    mGridProgramContainer.setAdapter(mAdapterMagazineBean);
                    if (mAdapterMagazineBean != null) {
                        mAdapterMagazineBean.notifyDataSetChanged();
                    }

                    mAdapterMagazineBean.setOnItemClickListener(new AdapterMagazineVodBean.IOnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            mlistMagazineVods.remove(position);
                            mAdapterMagazineBean.notifyDataSetChanged();
                            mVodFragment.notifyDataChange();
                        }
                    });
                }
            });
            mMagicIndicator.setVisibility(View.GONE);
        } else {
            mMagicIndicator.setVisibility(View.VISIBLE);
            mLlMulitScreenEditView.setVisibility(View.GONE);

            if (mIsSearchServerExist) {
                mListFragments.add(mVodFragment);// 点播
                mListFragments.add(mTvodFragment);// 电视剧
                mListFragments.add(mLiveFragment);

                // Offscreen limit equals the page count, so no result page is destroyed while
                // switching tabs.
                mPager.setOffscreenPageLimit(3);
            } else {
                mListFragments.add(mVodFragment);// 点播
                mListFragments.add(mLiveFragment);

                mPager.setOffscreenPageLimit(2);
            }
        }

        // The pager adapter is made only once and then refreshed, since it already points at
        // mListFragments, which was refilled above.
        if (mFragmentAdapter == null) {
            mFragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mListFragments);
        }
        mPager.setAdapter(mFragmentAdapter);
        mFragmentAdapter.notifyDataSetChanged();

        // The navigator is configured and bound to the pager only on the first call; later calls
        // only replace its adapter.
        if (mCommonNavigator == null) {
            mCommonNavigator = new CommonNavigator(_mActivity);
            mCommonNavigator.setScrollPivotX(0.35f);
            mCommonNavigator.setSkimOver(true);
            mCommonNavigator.setBackgroundColor(_mActivity.getResources().getColor(R.color.common_column_background));
            mCommonNavigator.setAdjustMode(true);
            mMagicIndicator.setNavigator(mCommonNavigator);
            MagicIndicatorHelper.bind(mMagicIndicator, mPager);
        }

        // Titles come from mSearchTypeList, in the same order as the fragments in mListFragments,
        // so position i in the indicator matches page i.
        mCommonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return mSearchTypeList == null ? 0 : mSearchTypeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Returns null for an index outside the title list rather than throwing.
                if (index >= mSearchTypeList.size()) {
                    return null;
                }

                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.simple_pager_title_layout);

                final TextView txtTitle = (TextView) commonPagerTitleView.findViewById(R.id.txt_simple_title);
                txtTitle.setText(mSearchTypeList.get(index));

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int selectedIndex, int totalCount) {
                        txtTitle.setTextColor(_mActivity.getResources().getColor(R.color.common_column_text_selected));
                        edtSearch.clearFocus();
                        mCurrentIndex = index;
                        // Comparison is against the page index fields set in initData, so the
                        // branch taken depends on whether a search server exists.
                        if (index == SEARCH_VOD_PAGE_INDEX) {
                            changeSearchType(SearchType2.VOD);
                        } else if (index == SEARCH_TVOD_PAGE_INDEX) {
                            changeSearchType(SearchType2.TVOD);
                        } else if (index == SEARCH_LIVE_PAGE_INDEX) {
                            changeSearchType(SearchType2.LIVE);
                        }

                        mPager.setCurrentItem(index, false);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        txtTitle.setTextColor(_mActivity.getResources().getColor(R.color.black_old));
                    }

                    @Override
                    public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });

                // A tap on a title does the same work as selection, for the case where the tap is
                // handled here rather than through the indicator.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index < mSearchTypeList.size()) {
                            edtSearch.clearFocus();
                            mCurrentIndex = index;
                            if (index == SEARCH_VOD_PAGE_INDEX) {
                                changeSearchType(SearchType2.VOD);
                            } else if (index == SEARCH_TVOD_PAGE_INDEX) {
                                changeSearchType(SearchType2.TVOD);
                            } else if (index == SEARCH_LIVE_PAGE_INDEX) {
                                changeSearchType(SearchType2.LIVE);
                            }

                            mPager.setCurrentItem(index, false);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Underline indicator in the selected-title color with a line height of 7.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(_mActivity.getResources().getColor(R.color.common_column_text_selected));
                indicator.setLineHeight(7.0f);
                return indicator;
            }
        });
    }

    /**
     * Page positions used by the tab handlers and the searchVod, searchTVOD and searchLive
     * helpers; initData overwrites them for the two-tab or three-tab layout.
     */
    private int SEARCH_VOD_PAGE_INDEX = 0;
    private int SEARCH_TVOD_PAGE_INDEX = 1;
    private int SEARCH_LIVE_PAGE_INDEX = 2;

    private void setListener() {
        // The close icon pops this fragment without the keyboard, soft-input and listener steps
        // used by the back button.
        mimgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mTxtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing with an empty selection; otherwise it posts the chosen list
                // wrapped in a VodListBean and closes the screen.
                if (mlistMagazineVods != null && mlistMagazineVods.size() > 0) {
                    VodListBean vodListBean = new VodListBean();
                    vodListBean.setVodList(mlistMagazineVods);
                    EventBus.getDefault().post(vodListBean);
                    pop();
                }
            }
        });

        mSearchKeyWordHintLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bounds check against the adapter count before reading the backing list; null
                // entries and empty names are ignored.
                if (mHintKeywordsAdapter != null && position < mHintKeywordsAdapter.getCount()) {
                    if (mHintKeywordsList.get(position) != null) {
                        String searchKeyWords = mHintKeywordsList.get(position).getContentName();
                        if (!TextUtils.isEmpty(searchKeyWords)) {
                            // Passing true puts the picked keyword into the search box.
                            switchSearchKeyWords(searchKeyWords, true);
                        }
                    }
                }
            }
        });

        mSearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size matches no entry and is ignored.
                if (position != mSearchHistoryList.size()) {
                    String searchKeyWords = mSearchHistoryList.get(position);
                    if (!TextUtils.isEmpty(searchKeyWords)) {
                        switchSearchKeyWords(searchKeyWords, true);
                    }
                }
            }
        });

        mSearchedHotKeyWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != mSearchHotKeywordsList.size()) {
                    String searchKeyWords = mSearchHotKeywordsList.get(position);
                    if (!TextUtils.isEmpty(searchKeyWords)) {
                        switchSearchKeyWords(searchKeyWords, true);
                    }
                }
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideSoftInput();
                Window window = _mActivity.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }

                mTheView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onBackControl();
                        }

                        FragmentManager fm = getFragmentManager();
                        fm.popBackStack();
                        if (mIsFullScreen) {
                            EventBus.getDefault().post(new PlayControlBean(2));
                        }
                    }
                }, 30);
            }
        });

        mClearSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the auto-fill flag and asks updateHintListView to return to the
                // history view, then brings the keyboard back.
                mIsAutioGetCondition = false;
                edtSearch.setText("");
                mIsHistoryRefresh = true;
                updateHintListView();

                edtSearch.requestFocus();
                showSoftInput(edtSearch);
            }
        });

        mSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within 500 ms of the last accepted one are dropped; with an empty box the
                // argument keyword is searched instead, and with neither nothing happens.
                if (!operationTimeLimit()) {
                    if (edtSearch.getText() != null && !TextUtils.isEmpty(edtSearch.getText().toString())) {
                        switchSearchKeyWords(edtSearch.getText().toString(), false);
                    } else if (!TextUtils.isEmpty(mHintCondition)) {
                        switchSearchKeyWords(mHintCondition, false);
                    }
                }
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box returns to the history view and keeps the keyboard open; any
                // other change refreshes the hint state.
                if (TextUtils.isEmpty(edtSearch.getText().toString())) {
                    mIsAutioGetCondition = false;
                    mIsHistoryRefresh = true;
                    updateHintListView();

                    edtSearch.requestFocus();
                    showSoftInput(edtSearch);
                } else {
                    updateHintListView();
                }
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 键盘上的搜索键或回车键
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (edtSearch.getText() != null && !TextUtils.isEmpty(edtSearch.getText().toString())) {
                        switchSearchKeyWords(edtSearch.getText().toString(), false);
                    } else if (!TextUtils.isEmpty(mHintCondition)) {
                        switchSearchKeyWords(mHintCondition, false);
                    }

                    return true;
                }
                return false;
            }
        });

        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogEx.debug(LOG_TAG, "edtSearch onFocusChange=" + hasFocus);
                // Once the user focuses the box again, typed text is treated as user input, so
                // hint requests resume.
                if (hasFocus) {
                    mIsAutioGetCondition = false;
                }
            }
        });

        mSearchHistoryClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果大于8个就显示更多搜索历史 显示更多历史搜索记录
                mHistoryAdapter.setShowAll(!mHistoryAdapter.getShowAll());

                if (mSearchHistoryList.size() > DEFAULT_ROW_COUNT && mHistoryAdapter.getShowAll()) {
                    mSearchHistoryClearBtn.setVisibility(View.GONE);
                    if (mHistoryAdapter != null) {
                        mHistoryAdapter.notifyDataSetChanged();
                        mIsHistoryRefresh = false;
                    }
                } else {
                    updateHistoryBtn();
                }
            }
        });

        mSearchHistoryClearMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearAllHistory already calls updateHistoryBtn; the second call repeats the same
                // visibility work on an empty list.
                clearAllHistory();
                updateHistoryBtn();
            }
        });

        // These containers share onTouch so that touching outside the search box hides the
        // keyboard.
        mSearchViewScrollView.setOnTouchListener(this);
        mSearchHistoryLayout.setOnTouchListener(this);
        mSearchMostLayout.setOnTouchListener(this);
        mSearchResultLayout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN in any of the four containers the keyboard is hidden; returning false
        // leaves the event to the view, so scrolling and item clicks still work.
        switch (v.getId()) {
            case R.id.search_history_layout:
            case R.id.most_searched_llayout:
            case R.id.re_scro_view:
            case R.id.search_result_layout:
                if (event.getAction() == MotionEvent.ACTION_DOWN && !(v instanceof EditText))
                    hideSoftInput();
                break;
        }

        return false;
    }

    /**
     * Clears the list and persists an empty string, so the next getSearchHistory reads no entries
     * and updateHistoryBtn hides the history section.
     */
    private void clearAllHistory() {
        mSearchHistoryList.clear();
        mStrSearchHistory = "";
        mPreference.setSearchHistory(mStrSearchHistory);// 每次一次操作后都将SP文件储存到预设中
        if (mHistoryAdapter != null) {
            mHistoryAdapter.notifyDataSetChanged();
            mIsHistoryRefresh = false;
        }
        updateHistoryBtn();
    }

    /**
     * Common path for every keyword pick: hides suggestions, posts the keyword as a
     * SearchKeywordBean on the EventBus, then shows the results and saves history.
     */
    private void switchSearchKeyWords(String searchKeywords, boolean isAutoEditViewSeted) {
        mSearchKeyWordHintLv.setVisibility(View.GONE);
        EventBus.getDefault().post(new SearchKeywordBean(searchKeywords));

        // With isAutoEditViewSeted true the flag is set before setText, so the TextWatcher's
        // updateHintListView skips the hint request for text that code wrote; the cursor is then
        // put at the end.
        mIsAutioGetCondition = isAutoEditViewSeted;
        if (edtSearch != null) {
            if (mIsAutioGetCondition) {
                edtSearch.setText(searchKeywords);
                edtSearch.setSelection(searchKeywords.length());
            } else {
                edtSearch.clearFocus();
            }
        }

        showSearchView();
    }

    private int mCurrentIndex = 0;

    private void showSearchView() {
        // The flag is reset after the search so later typing triggers hints again.
        mIsAutioGetCondition = false;
        hideSoftInput();
        startSearch();
        if (edtSearch != null) {
            // History saves the box text, not the keyword argument; when the argument keyword is
            // searched with an empty box, saveSearchHistory gets an empty string and saves
            // nothing.
            saveSearchHistory(edtSearch.getText().toString());
        }
    }

    // 更新缩略信息界面
    private void updateHintListView() {
        // The adapter receives the current text on every change, before any new hints arrive.
        if (mHintKeywordsAdapter != null) {
            mHintKeywordsAdapter.setCurrentEditTxt(edtSearch.getText().toString());
        }

        if (!TextUtils.isEmpty(edtSearch.getText().toString())) {
            // A hint request goes out only for user-typed text and only when a search server
            // exists.
            if (!mIsAutioGetCondition && mIsSearchServerExist) {
                // 提示关键字请求
                searchHintKeywords(edtSearch.getText().toString());
            }

            mClearSearchIv.setVisibility(View.VISIBLE);
            // 更新历史记录UI
            updateHistoryView();
        } else {
            // An empty box hides suggestions and the clear icon and shows the history and hot
            // keyword panel.
            mSearchKeyWordHintLv.setVisibility(View.GONE);
            mClearSearchIv.setVisibility(View.GONE);
            mSearchViewScrollView.setVisibility(View.VISIBLE);
        }

        // 更新号历史记录的匹配UI列表
        if (mIsHistoryRefresh) {
            refreshSearchHistory();
            mIsHistoryRefresh = false;
        }
    }

    private void updateHistoryView() {
        getSearchHistory();
    }

    /**
     * Sets history visibility by size: zero hides the section; one to eight shows it with "clear
     * all" and no "more" button; above eight also shows "more" with an icon and collapses the list
     * to its default size.
     */
    protected void updateHistoryBtn() {
        LogEx.debug(LOG_TAG, "mSearchHistoryList "+mSearchHistoryList.size());
        if (mSearchHistoryList.size() <= 0) {
            mSearchHistoryLayout.setVisibility(View.GONE);
        } else if (mSearchHistoryList.size() > 0 && mSearchHistoryList.size() <= DEFAULT_ROW_COUNT) {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            mSearchHistoryClearLayout.setVisibility(View.VISIBLE);
            mSearchHistoryClearBtn.setVisibility(View.GONE);
            mSearchHistoryClearMore.setVisibility(View.VISIBLE);
        } else {
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            mSearchHistoryClearLayout.setVisibility(View.VISIBLE);
            mSearchHistoryClearBtn.setVisibility(View.VISIBLE);
            mSearchHistoryClearMore.setVisibility(View.VISIBLE);

            mSearchHistoryClearBtn.setText(getResources().getString(R.string.more_history));
            Drawable rightDrawable = getResources().getDrawable(R.drawable.detail_more_normal);
            // The icon bounds start at x = 5 and end at the drawable's minimum width, so it is
            // drawn 5 px narrower than that width.
            rightDrawable.setBounds(5, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mSearchHistoryClearBtn.setCompoundDrawables(null, null, rightDrawable, null);
            if (mHistoryAdapter != null) {
                mHistoryAdapter.setShowAll(false);
            }
        }
    }

    private void updateMostSearchedView() {
        mSearchMostLayout.setVisibility(View.VISIBLE);
    }

    // 搜索
    private void startSearch() {
        mSearchViewScrollView.setVisibility(View.GONE);//隐藏热搜
        mSearchKeyWordHintLv.setVisibility(View.GONE);//隐藏联想
        mSearchResultLayout.setVisibility(View.VISIBLE);
        mClearSearchIv.setVisibility(View.VISIBLE);

        mPager.setCurrentItem(mCurrentIndex, false);
    }

    private void searchVod() {
        mPager.setCurrentItem(SEARCH_VOD_PAGE_INDEX, false);
    }

    private void searchTVOD() {
        mPager.setCurrentItem(SEARCH_TVOD_PAGE_INDEX, false);
    }

    private void searchLive() {
        mPager.setCurrentItem(SEARCH_LIVE_PAGE_INDEX, false);
    }


    // 提示关键字请求
    private void searchHintKeywords(String searchwords) {
        // 每次都清空mHintKeywordList
        if (mHintKeywordsList != null && mHintKeywordsAdapter != null) {
            mHintKeywordsList.clear();
            mHintKeywordsAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("condition", searchwords);
        params.put("conditiontype", "16|17|18");
        params.put("searchtype", "2");
        params.put("platformid", "0");
        params.put("languagetype", _mActivity.getResources().getString(R.string.search_language_type));
        params.put("pageno", "1");
        params.put("numperpage", "20");
        params.put("filtertype", "0");
        params.put("sorttype", "0|1");

        SDKSearchMgr sdkSearchMgr = new SDKSearchMgr();

        String searchServerIP = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        String searchServerPort = LoginInfoHelper.getLoginExtraStatic("Search_Server_Port");
        sdkSearchMgr.setSearchServerUrl("http://" + searchServerIP + ":" + searchServerPort);
        sdkSearchMgr.requestSearchHintKeyWordList(params, new SDKSearchMgr.OnSearchHintKeyWordListReturnListener() {
            @Override
            public void onSearchHintKeyWordListReturn(String rescode, String msg, String content) {
                LogEx.debug(LOG_TAG," data : "+content);
                if (TextUtils.equals(rescode, "0")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // getInt throws when totalcount is missing; the catch then logs it and no
                        // hints are added, since the loop has not started.
                        jsonObject.getInt("totalcount");//搜索关键字的总个数

                        JSONArray contentNameArray = jsonObject.optJSONArray("contentname");//关键词
                        JSONArray itemlistArray = jsonObject.optJSONArray("itemlist");//栏目内容
                        JSONArray wordtypeArray = jsonObject.optJSONArray("wordtype");//关键词类型
                        JSONArray toppickArray = jsonObject.optJSONArray("toppick");
                        JSONArray totalgroupsArray = jsonObject.optJSONArray("totalgroups");
                        JSONArray bytitleArray = jsonObject.optJSONArray("bytitle");
                        JSONArray byactorArray = jsonObject.optJSONArray("byactor");
                        JSONArray bydirectorArray = jsonObject.optJSONArray("bydirector");

                        if (contentNameArray != null) {
                            for (int i = 0; i < contentNameArray.length(); i++) {
                                SearchContentInfo hintKeywords = new SearchContentInfo();

                                if (i < contentNameArray.length()) {
                                    Object keywordContent = contentNameArray.get(i);
                                    hintKeywords.setContentName(keywordContent.toString());
                                }
                                if (itemlistArray != null && i < itemlistArray.length()) {
                                    Object itemlist = itemlistArray.get(i);
                                    hintKeywords.setItemList(itemlist.toString());
                                }
                                if (wordtypeArray != null && i < wordtypeArray.length()) {
                                    Object wordtype = wordtypeArray.get(i);
                                    hintKeywords.setWordType(wordtype.toString());
                                }
                                if (toppickArray != null && i < toppickArray.length()) {
                                    Object toppick = toppickArray.get(i);
                                    hintKeywords.setTopPick(toppick.toString());
                                }
                                if (totalgroupsArray != null && i < totalgroupsArray.length()) {
                                    Object totalgroups = totalgroupsArray.get(i);
                                    hintKeywords.setTotalGroups(totalgroups.toString());
                                }

                                if (bytitleArray != null && i < bytitleArray.length()) {
                                    Object bytitle = bytitleArray.get(i);
                                    hintKeywords.setByTitle(bytitle.toString());
                                }

                                if (byactorArray != null && i < byactorArray.length()) {
                                    Object byactor = byactorArray.get(i);
                                    hintKeywords.setByActor(byactor.toString());
                                }

                                if (bydirectorArray != null && i < bydirectorArray.length()) {
                                    Object bydirector = bydirectorArray.get(i);
                                    hintKeywords.setByDirector(bydirector.toString());
                                }

                                // 更新关键字数据
                                mHintKeywordsList.add(hintKeywords);
                            }
                        }

                    } catch (Exception e) {
                        LogEx.error(LOG_TAG, e.getMessage());
                    }
                }

                // The adapter is notified even when the request failed or parsing threw, so the
                // view matches the list cleared before the request.
                mHintKeywordsAdapter.notifyDataSetChanged();
                // Suggestions are shown only when some arrived and the box still has text, so a
                // reply arriving after the box was emptied keeps the list hidden.
                if (mHintKeywordsList.size() != 0 && edtSearch != null && !TextUtils.isEmpty(edtSearch.getText().toString())) {
                    mSearchKeyWordHintLv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 热搜关键字请求
    private void searchHotKeyWords() {
        if (mSearchHotKeywordsList != null) {
            mSearchHotKeywordsList.clear();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("platformid", "0");
        params.put("languagetype", _mActivity.getResources().getString(R.string.search_language_type));

        String cpcode = LoginInfoHelper.getLoginExtraStatic("Search_Server_CpCode");
        // A missing CP code is sent as an empty string.
        if (TextUtils.isEmpty(cpcode)) {
            cpcode = "";
        }
        params.put("cpcode", cpcode);

        String strSearchServerIP = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        String strSearchServerPort = LoginInfoHelper.getLoginExtraStatic("Search_Server_Port");

        SDKSearchMgr sdkSearchMgr = new SDKSearchMgr();
        sdkSearchMgr.setSearchServerUrl("http://" + strSearchServerIP + ":" + strSearchServerPort);
        sdkSearchMgr.requestSearchHotList(params, new SDKSearchMgr.OnSearchHotListReturnListener() {
            @Override
            public void onSearchHotListReturn(String rescode, String msg, String content) {
                LogEx.debug(LOG_TAG, "returncode : " + rescode + ", errormsg : " + msg + ", data : " + content);
                if (TextUtils.equals(rescode, "0")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // getJSONArray throws when itemlist is missing; the catch logs it and
                        // leaves the hot list as far as filled.
                        JSONArray keyArray = jsonObject.getJSONArray("itemlist");//热搜内容集合

                        for (int i = 0; i < keyArray.length(); i++) {
                            Object keyBean = keyArray.get(i);
                            // 更新数据
                            mSearchHotKeywordsList.add(keyBean.toString());
                        }
                    } catch (Exception e) {
                        LogEx.error(LOG_TAG, e.getMessage());
                    }
                }

                // The hot keyword section is made visible even after a failed request, in which
                // case it shows an empty list.
                if (mHotKeywordsAdapter != null) {
                    mHotKeywordsAdapter.notifyDataSetChanged();
                }

                updateMostSearchedView();//显示热门搜索
            }
        });
    }

    // 回到关键字显示
    private void refreshSearchHistory() {
        // Returns from results or suggestions to the history and hot keyword panel and reloads
        // history from storage.
        mSearchResultLayout.setVisibility(View.GONE);
        mSearchKeyWordHintLv.setVisibility(View.GONE);//隐藏联想
        LogEx.debug(LOG_TAG, "mSearchKeyWordHintLv.setVisibility(View.GONE);");
        mSearchViewScrollView.setVisibility(View.VISIBLE);

        getSearchHistory();
    }

    /**
     * 切换搜索类型
     *
     * @param type
     */
    private void changeSearchType(SearchType2 type) {
        // Suggestions are hidden on every tab change; the page changes only when the type actually
        // differs from mCurrentType.
        mSearchKeyWordHintLv.setVisibility(View.GONE);

        if (type != mCurrentType) {
            mCurrentType = type;
            switch (mCurrentType) {
                case VOD:
                    searchVod();
                    break;
                case TVOD:
                    searchTVOD();
                    break;
                case LIVE:
                    searchLive();
                    break;
            }
        }
    }

    enum SearchType2 {
        VOD, TVOD, LIVE
    }

    /**
     * Starts as VOD, so a first selection of the on-demand tab skips the switch here; the tab
     * handlers still set the pager page themselves.
     */
    private SearchType2 mCurrentType = SearchType2.VOD;

    // 保存搜索历史
    private void saveSearchHistory(String searchKeywords) {
        // Empty keywords are never stored; the list is reloaded first so the checks below see the
        // persisted state.
        if (TextUtils.isEmpty(searchKeywords)) return;

        getSearchHistory();
        // Fewer than ten entries: a new keyword is put in front of the stored string; an existing
        // one is removed and rebuilt in front. Example: stored "b,c", saving "a" gives "a,b,c";
        // saving "c" gives "c,b".
        if (mSearchHistoryList.size() < RESTORAGE_DEFAULT_NUM) {
            if (!mSearchHistoryList.contains(searchKeywords)) {
                if (!StringUtils2.isEmpty(mStrSearchHistory)) {
                    mStrSearchHistory = searchKeywords + "," + mStrSearchHistory;
                } else {
                    mStrSearchHistory = searchKeywords;
                }
            } else { //如果已经存在，要变成第一个
                mSearchHistoryList.remove(searchKeywords);
                LogEx.debug(LOG_TAG, "removeStrAccountmaccountLoginedList=" + mSearchHistoryList.toString());
                mStrSearchHistory = "";
                StringBuffer strHistoryBuf = new StringBuffer();
                // If the moved keyword was the only entry, the result is "c," with a trailing
                // comma; String.split drops trailing empty strings, so it reads back as one entry.
                strHistoryBuf.append(searchKeywords + ",");

                for (int i = 0; i < mSearchHistoryList.size(); i++) {
                    strHistoryBuf.append(mSearchHistoryList.get(i));
                    if (i != mSearchHistoryList.size() - 1) {
                        strHistoryBuf.append(",");
                    }
                }
                mStrSearchHistory = strHistoryBuf.toString();

                LogEx.debug(LOG_TAG, "SavemStrSearchHistory=" + mStrSearchHistory);
            }
        } else {
            // At ten or more entries, a new keyword drops the last (oldest) entry and goes in
            // front, so the count stays at ten; an existing keyword is only moved to the front.
            if (!mSearchHistoryList.contains(searchKeywords)) {//不存在时移除最后一条
                mSearchHistoryList.remove(mSearchHistoryList.size() - 1);
                mStrSearchHistory = "";
                StringBuffer strHistoryBuf = new StringBuffer();
                strHistoryBuf.append(searchKeywords + ",");

                for (int i = 0; i < mSearchHistoryList.size(); i++) {
                    strHistoryBuf.append(mSearchHistoryList.get(i));
                    if (i != mSearchHistoryList.size() - 1) {
                        strHistoryBuf.append(",");
                    }
                }
                LogEx.debug(LOG_TAG, "updateStorageSearchHistorydList=" + mSearchHistoryList.toString());
                mStrSearchHistory = strHistoryBuf.toString();
                LogEx.debug(LOG_TAG, "SavemmcontainsSearchHistory=" + mStrSearchHistory);
            } else {
                mSearchHistoryList.remove(searchKeywords);
                LogEx.debug(LOG_TAG, "removemSearchHistoryListList=" + mSearchHistoryList);
                mStrSearchHistory = "";
                StringBuffer strHistoryBuf = new StringBuffer();
                strHistoryBuf.append(searchKeywords + ",");

                for (int i = 0; i < mSearchHistoryList.size(); i++) {
                    strHistoryBuf.append(mSearchHistoryList.get(i));
                    if (i != mSearchHistoryList.size() - 1) {
                        strHistoryBuf.append(",");
                    }
                }
                mStrSearchHistory = strHistoryBuf.toString();

                LogEx.debug(LOG_TAG, "SaveSearchHistory=" + mStrSearchHistory);
            }
        }
        LogEx.debug(LOG_TAG, "SaveSearchHistory=" + mStrSearchHistory);
        // Every change is written back through UserPreference at once; the in-memory list is not
        // updated here and is reread on the next getSearchHistory.
        mPreference.setSearchHistory(mStrSearchHistory);// 每次一次操作后都将SP文件储存到预设中
    }

    // 读取搜索历史
    private void getSearchHistory() {
        // Rebuilds the list from the persisted string split on commas, newest first, then updates
        // the history buttons and the adapter.
        mSearchHistoryList.clear();
        mStrSearchHistory = mPreference.getSearchHistory();

        LogEx.debug(LOG_TAG, "getmStrSearchHistory=" + mStrSearchHistory);
        if (!TextUtils.isEmpty(mStrSearchHistory)) {
            String strSearchHistoryArray[] = mStrSearchHistory.split(",");
            if (strSearchHistoryArray.length > 0) {
                for (int i = 0; i < strSearchHistoryArray.length; i++) {
                    mSearchHistoryList.add(strSearchHistoryArray[i]);
                }
                LogEx.debug(LOG_TAG, "mSearchHistoryListget=" + mSearchHistoryList.size());
            }
        }

        // 默认显示8个，多余8个需要点连接显示更多
        updateHistoryBtn();
        LogEx.debug("getmSearchHistoryList", mSearchHistoryList.toString());

        if (mHistoryAdapter != null) {
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean operationTimeLimit() {
        // Example: a tap at 1000 ms is accepted and stored; a tap at 1400 ms (400 ms later) is
        // blocked and does not move the stored time; a tap at 1600 ms (600 ms after 1000) is
        // accepted.
        long lCurOperateTime = System.currentTimeMillis();
        if ((lCurOperateTime - mLastClickTime) <= 500) {
            LogEx.info("UseeTv", "Operate limit,less than 500(ms)!");
            return true;
        } else {
            mLastClickTime = lCurOperateTime;
        }

        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        // The hardware back path restores ADJUST_PAN, posts the full-screen event if needed,
        // notifies the listener and pops, then returns true so the back press is consumed here.
        Window window = _mActivity.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        if (mIsFullScreen) {
            EventBus.getDefault().post(new PlayControlBean(2));
        }

        if (mListener != null) {
            mListener.onBackControl();
        }

        pop();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Serves fragments from the list it was given; that list is the same object as mListFragments,
     * so refilling it and calling notifyDataSetChanged changes the pages.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            // The page count follows the list size at call time: one in edit mode, otherwise two
            // or three.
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
}
