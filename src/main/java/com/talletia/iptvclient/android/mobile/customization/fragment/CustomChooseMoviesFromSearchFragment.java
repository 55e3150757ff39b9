/*
 * Builds a search screen for picking movies. The user types or taps a keyword and sees server
 * suggestions, a stored search history and a hot-keyword list; the chosen keyword then goes to a
 * single VOD result fragment shown in a pager. Setup runs onCreateView, bindView, initData, then
 * setListener. After that the text field drives most state: its watcher, focus and editor-action
 * listeners call updateHint, which switches between the history panel and the suggestion list, and
 * startSearch replaces both with the result panel. History is held twice, as mSearchHistoryList
 * and as the comma-joined mStrSearchHistory that UserPreference persists, newest first, and a row
 * of chips mirrors movies already picked, reporting deletions to the parent fragment.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.gridview.LineGridView;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.linearlayout.MultiPlayChannelView;
import com.talletia.iptvclient.android.common.customview.viewpager.CustomViewPage;
import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;
import com.talletia.iptvclient.android.mobile.search.bean.SearchType;
import com.talletia.iptvclient.android.mobile.search.helper.SearchHintKeywords;
import com.talletia.iptvclient.android.mobile.search.helper.SearchHotKeywords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.KeyboardUtils;
import unnamed.UserPreference;
import unnamed.SearchContentResult;
import unnamed.SearchRequest;
import unnamed.SearchServerListRequest;
import unnamed.ContentQueryResult;
import unnamed.LoginInfoHelper;
import unnamed.ItemHolder;
import unnamed.ViewUtils3;

/**
 * Meant to sit under CustomChooseMoviesFragment: both chip-removal paths cast getParentFragment()
 * to that type, so attaching it under any other parent fails with a ClassCastException on the
 * first chip deletion.
 */
public class CustomChooseMoviesFromSearchFragment extends SupportFragment {

    public static final String LOG_TAG = "CustomChooseMoviesFromSearchFragment";

    public interface OnBackRefreshFavDate {

    }

    /**
     * Paged store of suggestion keywords for the current input. HintKeywordsAdapter takes its row
     * count from getTotalHits and reads rows by position from here.
     */
    private SearchHintKeywords mSearchHintKewwords;
    /**
     * Loader for the server's hot keywords. searchMostSearched copies a non-empty result into
     * mSearchHotKeywordsList.
     */
    private SearchHotKeywords mSearchHotKeywords;
    private HintKeywordsAdapter mHintKeywordsAdapter;
    private HotKeywordsAdapter mHotKeywordsAdapter;
    private ListView mSearchHintLv;
    /**
     * Suggestion request built once in initData (start 0, page size 100). Its keyword is
     * overwritten by updateHint on every typed change.
     */
    private SearchRequest mSearchHintKeywordsReq;
    private LayoutInflater inflater;
    /**
     * Set in onCreateView and used by the hint and hot-keyword adapters to inflate rows. The
     * history adapter keeps its own inflater instead.
     */
    LayoutInflater mInflater = null;
    private LineGridView mMostSearchedListView;
    private LinearLayout mSearchMainLayout;
    private LinearLayout mSearchResultLayout;
    private LinearLayout mSearchMostLayout;
    private RelativeLayout mLlSearchHistoryText;
    private EditText mEdtSearch;
    private ImageView mClearSearchIv;
    private Button mSearchHistoryClearBtn;
    private TextView mSearchHistoryDesTv;
    private TextView mMostSearchedDesTv;
    private LineGridView mSearchHistoryListView;
    private LinearLayout mSearchHistoryLayout;
    private ScrollView mSearchHistoryScrollView;
    private Button mBtnBack;
    private ImageView mSearchImage;

    private View view;
    private SearchHistoryAdapter mHistoryAdapter;
    /**
     * In-memory copy of the history entries, rebuilt from mStrSearchHistory each time history is
     * loaded or saved.
     */
    private List<String> mSearchHistoryList;
    /**
     * Comma-joined history with the newest keyword first; this exact string is what UserPreference
     * stores.
     */
    private String mStrSearchHistory = "";
    /**
     * When true, the next updateHint call reloads the history panel and then clears this flag.
     */
    private boolean isHistoryRefresh;

    /**
     * Keyword holder set on every search path before startSearch runs.
     */
    private SearchServerListRequest mSearchServerListReq;

    /**
     * Whether the history grid is expanded beyond DEFAULT_ROW_COUNT cells; read by
     * SearchHistoryAdapter.getCount.
     */
    private boolean mShowAll = false;
    /**
     * Number of history cells shown while collapsed; also the limit above which the "more" button
     * appears.
     */
    private final int DEFAULT_ROW_COUNT = 8;
    /**
     * True while the field text was filled in from a tapped hint, history or hot entry. updateHint
     * then skips requesting suggestions for that text.
     */
    private boolean mIsAutioGetCondition = false;
    /**
     * Time of the last search-icon click that operationTimeLimit accepted, in epoch milliseconds.
     */
    private long lLastClickTime = 0;

    private LinearLayout mSearchHistoryClearLayout;
    private LinearLayout mLlayoutChooseVideoResult;
    /**
     * Movies already chosen. setSelectedMovie replaces this reference, and bindView turns each
     * entry into a chip when the view is created.
     */
    private ArrayList<CustomMagazineMovie> mListMovieSelected = new ArrayList<CustomMagazineMovie>();

    private CustomViewPage pager;
    /**
     * Created once in initData. Every search reuses it as the single page of the pager, only
     * changing its condition.
     */
    private CustomChooseMoviesSearchVodFragment mVodFragment;
    private TextView mSearchHistoryClearMore;
    /**
     * Replaced by reference, not copied into, when hot keywords arrive.
     */
    private List<ContentQueryResult> mSearchHotKeywordsList;


    enum ContentType2 {
        VOD, TVOD, Live
    }

    private ContentType2 mCurrentType = ContentType2.VOD;

    private LinearLayout llSearchTypeNav;
    private ArrayList<String> searchTypeList;
    private boolean mbisHintVisible = true;
    private ArrayList<Fragment> listFragments;
    private boolean mBusy = true;
    private MyFragmentPagerAdapter mFragmentAdapter;
    /**
     * Page the pager is moved to after each search; the shown code does not change it from 0.
     */
    private int currentIndex = 0;
    private static OnBackRefreshFavDate mlistener;
    private UserPreference mPreference;
    /**
     * True when the login extras carry a non-empty search server address. It gates both
     * hot-keyword loading and suggestion requests.
     */
    private boolean mIsSearchServerExist = false;
    private View lastSelectView;
    /**
     * Chips currently added to mLlayoutChooseVideoResult, kept in step with that layout's children
     * so chips can be found by content code.
     */
    private ArrayList<MultiPlayChannelView> mListMoviesViews = new ArrayList<MultiPlayChannelView>();

    public static void setListener(OnBackRefreshFavDate listener) {
        mlistener = listener;
    }

    @Override
    public boolean onBackPressedSupport() {

        // Restores pan mode when leaving, undoing the ADJUST_NOTHING set in onAttach. Returning
        // false lets the default back handling go on.
        Window window = _mActivity.getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // While this fragment is attached, the soft keyboard is told not to resize or pan the
        // window. Back navigation switches it back to pan.
        Window window = _mActivity.getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the container.
        view = inflater.inflate(R.layout.fragment_custom_choose_vods_from_search, null);

        // Order matters: initData sets adapters on the views bindView looked up, and setListener
        // attaches handlers to those same views.
        bindView(view);
        initData();
        setListener();

        return view;
    }

    private void bindView(View view) {
        mSearchMainLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        mEdtSearch = (EditText) view.findViewById(R.id.edtSearch);
        KeyboardUtils.initEditText(getActivity().getApplicationContext(), mEdtSearch);
        mSearchImage = (ImageView) view.findViewById(R.id.search_image);
        mBtnBack = (Button) view.findViewById(com.tuya.ota.R.id.btn_back);
        // The back button is hidden here, but setListener still gives it a click handler.
        mBtnBack.setVisibility(View.GONE);

        mSearchHistoryListView = (LineGridView) view.findViewById(R.id.search_history_lv);
        mSearchHistoryClearLayout = (LinearLayout) view.findViewById(R.id.ll_search_history_clear);
        mSearchHistoryClearBtn = (Button) view.findViewById(R.id.search_history_more_btn);
        mSearchMostLayout = (LinearLayout) view.findViewById(R.id.most_searched_llayout);
        mMostSearchedListView = (LineGridView) view.findViewById(R.id.most_searched_lv);

        mSearchHistoryScrollView = (ScrollView) view.findViewById(R.id.re_scro_view);
        mSearchHistoryLayout = (LinearLayout) view.findViewById(R.id.search_history_layout);
        mSearchResultLayout = (LinearLayout) view.findViewById(R.id.search_result_layout);
        mSearchHintLv = (ListView) view.findViewById(R.id.search_lenovo_lv);
        mSearchHistoryDesTv = (TextView) view.findViewById(R.id.search_history_des_tv);
        mSearchHistoryClearMore = (TextView) view.findViewById(R.id.search_history_more_clear);
        mLlSearchHistoryText = (RelativeLayout) view.findViewById(R.id.ll_search_history_text);

        mMostSearchedDesTv = (TextView) view.findViewById(R.id.most_searched_des_tv);
        llSearchTypeNav = (LinearLayout) view.findViewById(R.id.search_type_nav);
        pager = (CustomViewPage) view.findViewById(com.tuya.ota.R.id.viewpager);
        mClearSearchIv = (ImageView) view.findViewById(R.id.search_clear_iv);

        mLlayoutChooseVideoResult = (LinearLayout) view.findViewById(R.id.llayout_choose_video_result);

        ViewUtils3.adaptView(view.findViewById(R.id.scrollView_choose_video_result));
        ViewUtils3.adaptView(mLlayoutChooseVideoResult);
        ViewUtils3.adaptView(view.findViewById(R.id.search_history_description));
        ViewUtils3.adaptView(view.findViewById(R.id.header_clear_line));
        ViewUtils3.adaptView(view.findViewById(R.id.buttom_clear_line));
        ViewUtils3.adaptView(view.findViewById(R.id.hot_buttom_line));
        ViewUtils3.adaptView(mSearchMainLayout);
        ViewUtils3.adaptView(mEdtSearch);
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mSearchMostLayout);
        ViewUtils3.adaptView(mSearchHistoryListView);
        ViewUtils3.adaptView(mMostSearchedListView);
        ViewUtils3.adaptView(mSearchHistoryScrollView);
        ViewUtils3.adaptView(mSearchHistoryLayout);
        ViewUtils3.adaptView(mSearchHistoryClearLayout);
        ViewUtils3.adaptView(mSearchHistoryClearBtn);
        ViewUtils3.adaptView(mSearchHistoryClearMore);
        ViewUtils3.adaptView(llSearchTypeNav);
        ViewUtils3.adaptView(pager);
        ViewUtils3.adaptView(mSearchResultLayout);
        ViewUtils3.adaptView(mLlSearchHistoryText);
        ViewUtils3.adaptView(mSearchHintLv);
        ViewUtils3.adaptView(mSearchHistoryDesTv);
        ViewUtils3.adaptView(mMostSearchedDesTv);
        ViewUtils3.adaptView(mClearSearchIv);

        // The chip list is emptied before rebuilding from mListMovieSelected so it holds only
        // chips of the newly inflated layout. addOneMovie skips program codes already present, so
        // repeated codes in the selection yield one chip.
        mListMoviesViews.clear();
        if (mListMovieSelected.size() != 0) {
            for (int i = 0; i < mListMovieSelected.size(); i++) {
                addOneMovie(mListMovieSelected.get(i));
            }
        }

    }

    private void initData() {

        // Only whether this extra is non-empty matters; its value is just logged.
        String strSearchServerIP = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        if (!TextUtils.isEmpty(strSearchServerIP)) {
            mIsSearchServerExist = true;
        }

        LogEx.b(LOG_TAG, "strSearchServerIP is exit=" + strSearchServerIP);
        mPreference = new UserPreference(getActivity().getApplicationContext());
        mSearchServerListReq = new SearchServerListRequest("0", this._mActivity.getResources().getString(R.string.search_language_type));
        // Type and match strings are passed through unchanged. Start index and page size are set
        // on the next lines.
        mSearchHintKeywordsReq = new SearchRequest("", "16|17|18", SearchType.TYPE_SEARCHTYPE_WORDS_CBT, "0", _mActivity.getResources().getString(R.string
                .search_language_type));
        mSearchHintKeywordsReq.setStartIndex("0");
        mSearchHintKeywordsReq.setPageSize("100");
        mSearchHintKeywordsReq.setMatchType("0|1");
        mSearchHintKewwords = new SearchHintKeywords(mSearchHintKeywordsReq);

        mSearchHistoryList = new ArrayList<String>();

        String cpCode = "";
        // cpCode stays empty when the login extras do not provide one.
        if (!TextUtils.isEmpty(LoginInfoHelper.getLoginExtraStatic("Search_Server_CpCode"))) {
            cpCode = LoginInfoHelper.getLoginExtraStatic("Search_Server_CpCode");
        }
        mSearchHotKeywords = new SearchHotKeywords("0", _mActivity.getResources().getString(R.string.search_language_type), cpCode);
        mSearchHotKeywordsList = new ArrayList<ContentQueryResult>();
        mHotKeywordsAdapter = new HotKeywordsAdapter();
        mMostSearchedListView.setAdapter(mHotKeywordsAdapter);
        mHintKeywordsAdapter = new HintKeywordsAdapter();
        mSearchHintLv.setAdapter(mHintKeywordsAdapter);
        mHistoryAdapter = new SearchHistoryAdapter(getActivity());
        mSearchHistoryListView.setAdapter(mHistoryAdapter);


        // This single instance is reused by every startSearch call, which only updates its
        // condition.
        mVodFragment = new CustomChooseMoviesSearchVodFragment();

        searchTypeList = new ArrayList<String>();
        // Both branches add the same tab label. The difference is whether hot keywords are
        // requested or the most-searched section is hidden.
        if (mIsSearchServerExist) {
            searchTypeList.add(0, _mActivity.getResources().getString(R.string.search_and_favorite_list_vod));
            searchMostSearched();
        } else {
            searchTypeList.add(0, _mActivity.getResources().getString(R.string.search_and_favorite_list_vod));
            mSearchMostLayout.setVisibility(View.GONE);
        }
        // Loads the stored history, which also sets the history buttons through updateHistoryBtn.
        getSearchHistory();
    }

    private void setListener() {
        mSearchHintLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The keyword is read from the row's visible text. A row whose keyword has not
                // loaded yet shows "" and the tap is ignored.
                String condition = ((TextView) view.findViewById(R.id.search_hint_txt)).getText() + "";
                if (!TextUtils.isEmpty(condition)) {
                    // The flag must be set before setText: setText fires afterTextChanged, which
                    // calls updateHint, and the flag stops a new suggestion request for the chosen
                    // text.
                    mIsAutioGetCondition = true;
                    mEdtSearch.setText(condition);
                    mEdtSearch.clearFocus();
                    mSearchServerListReq.setKeyword(condition);
                    mSearchHintLv.setVisibility(View.GONE);

                    hideSoftInput(mEdtSearch);

                    // Flipped, not assigned, before startSearch, which sets mbisHintVisible to
                    // false in any case.
                    mbisHintVisible = !mbisHintVisible;
                    // Both startSearch and saveSearchHistory read the keyword from mEdtSearch,
                    // which setText above has just filled.
                    startSearch();
                    saveSearchHistory();
                }

            }
        });


        mSearchHintLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // Each branch only decides whether to hide the keyboard, because mBusy is
                        // set back to true at the end of every call. Net effect: touch scroll and
                        // fling hide the keyboard, idle does not.
                        mBusy = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mBusy = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mBusy = false;
                        break;
                }
                // Hide the keyboard once the user starts scrolling the hint list
                if (!mBusy) {
                    hideSoftInput(mEdtSearch);
                }
                mBusy = true;

            }


            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


                // Reaching the last row (first visible + visible count == total, with at least one
                // row) marks the list as not busy.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {

                    mBusy = true;
                }
            }
        });

        mSearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position equal to the list size is the blank padding cell from getCount: with 3
                // entries there are 4 cells, and tapping cell 3 does nothing.
                if (position != mSearchHistoryList.size()) {
                    String condition = mSearchHistoryList.get(position);
                    if (!TextUtils.isEmpty(condition)) {
                        mIsAutioGetCondition = true;
                        mEdtSearch.setText(condition);
                        mEdtSearch.clearFocus();
                        mSearchServerListReq.setKeyword(condition);

                        mSearchHintLv.setVisibility(View.GONE);

                        hideSoftInput(mEdtSearch);

                        mbisHintVisible = !mbisHintVisible;
                        startSearch();
                        saveSearchHistory();

                    }
                }
            }
        });

        mMostSearchedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Same padding rule as history: with 5 hot keywords getCount gives 6 cells, and
                // position 5 is the blank one.
                if (position != mSearchHotKeywordsList.size()) {
                    String condition = mSearchHotKeywordsList.get(position).getContentName();

                    if (!TextUtils.isEmpty(condition)) {
                        mIsAutioGetCondition = true;
                        mEdtSearch.setText(condition);
                        mEdtSearch.clearFocus();
                        mSearchServerListReq.setKeyword(condition);
                        mSearchHintLv.setVisibility(View.GONE);

                        hideSoftInput(mEdtSearch);

                        mbisHintVisible = !mbisHintVisible;
                        startSearch();
                        saveSearchHistory();
                    }
                }

            }
        });

        mBtnBack.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Leaving through this button restores pan input mode before pop, mirroring
                // onBackPressedSupport.
                hideSoftInput(mEdtSearch);
                Window window = _mActivity.getWindow();
                if (null != window) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                pop();

            }
        });

        mClearSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Resets to the empty state. setText("") runs the watcher's empty branch, and the
                // following lines set the same flags again before reloading history through
                // updateHint.
                mIsAutioGetCondition = false;
                mEdtSearch.setText("");
                mbisHintVisible = true;
                isHistoryRefresh = true;
                updateHint();
                mEdtSearch.requestFocus();
                showSoftInput(mEdtSearch);
            }
        });

        mSearchImage.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A second click within 500 ms of the last accepted one is dropped before any work
                // is done.
                if (operationTimeLimit()) {
                    return;
                }
                // With empty text no search runs; focus is still cleared below.
                if (mEdtSearch.getText() != null && !TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                    // Typed text is never treated as autofilled, so later focus or text changes
                    // request suggestions again.
                    mIsAutioGetCondition = false;
                    String condition = mEdtSearch.getText().toString();
                    mSearchServerListReq.setKeyword(condition);
                    hideSoftInput(mEdtSearch);

                    startSearch();
                    saveSearchHistory();
                }
                mEdtSearch.clearFocus();


            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text brings back the history panel and reopens the keyboard. Non-empty
                // text goes to updateHint, which requests suggestions unless the text was
                // autofilled.
                if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {

                    mIsAutioGetCondition = false;
                    mbisHintVisible = true;
                    isHistoryRefresh = true;
                    updateHint();
                    mEdtSearch.requestFocus();
                    showSoftInput(mEdtSearch);
                } else {
                    mbisHintVisible = true;
                    updateHint();
                }


            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the keyboard's search action or a hardware Enter key. Both return
                // true, consuming the event even when the text is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (mEdtSearch.getText() != null && !TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                        String condition = mEdtSearch.getText().toString();
                        LogEx.b("UseeTv", "condition=" + condition);

                        hideSoftInput(mEdtSearch);
                        // Saving before searching does not change what is stored, since both steps
                        // read the field's current text.
                        saveSearchHistory();


                        startSearch();
                    }
                    mIsAutioGetCondition = false;
                    mEdtSearch.clearFocus();
                    return true;
                }
                return false;
            }
        });

        mEdtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus clears the autofill flag, so updateHint requests suggestions for
                // the text now in the field.
                if (hasFocus) {
                    mbisHintVisible = true;
                    mIsAutioGetCondition = false;
                    updateHint();
                }
            }
        });

        mSearchHistoryClearBtn.setOnClickListener(new Button.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // The flag is toggled first. Expansion happens only
                                                          // above DEFAULT_ROW_COUNT entries, and the button is
                                                          // then hidden so the grid stays expanded; otherwise
                                                          // updateHistoryBtn sets the layout for the current
                                                          // count.
                                                          mShowAll = !mShowAll;
                                                          if (mSearchHistoryList.size() > DEFAULT_ROW_COUNT && mShowAll) {

                                                              mSearchHistoryClearBtn.setVisibility(View.GONE);
                                                              if (mHistoryAdapter != null) {
                                                                  mHistoryAdapter.notifyDataSetChanged();
                                                                  isHistoryRefresh = false;
                                                              }
                                                          } else {
                                                              updateHistoryBtn();
                                                          }
                                                      }
                                                  }
        );


        mSearchHistoryClearMore.setOnClickListener(new Button.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           // Empties both the stored and in-memory history,
                                                           // then resets the history controls to the zero-entry
                                                           // state.
                                                           clearAllHistory();
                                                           updateHistoryBtn();
                                                       }

                                                   }
        );

    }

    /**
     * Writes an empty string to preferences, so getSearchHistory later finds nothing and shows the
     * empty-history description.
     */
    private void clearAllHistory() {
        mSearchHistoryList.clear();
        mStrSearchHistory = "";
        mPreference.setSearchHistory(mStrSearchHistory);
        if (mHistoryAdapter != null) {
            mHistoryAdapter.notifyDataSetChanged();
            isHistoryRefresh = false;
        }
        updateHistoryBtn();
    }

    /**
     * Non-empty text: request suggestions if it was typed and a search server exists, then reload
     * the history grid. Empty text: hide the suggestion list and show the history panel.
     */
    private void updateHint() {
        if (!TextUtils.isEmpty(mEdtSearch.getText().toString())) {
            if (!mIsAutioGetCondition) {
                // The request keyword is replaced before each load, so a response describes the
                // text at the moment it was sent.
                mSearchHintKeywordsReq.setKeyword(mEdtSearch.getText().toString());
                Log.d("UseeTv", "mSearchHintKewwords=" + mEdtSearch.getText().toString());
                if (mIsSearchServerExist) {
                    searchHintKeywords();
                }
            }

            // The flag is consumed here so only the first updateHint after a reset redraws the
            // full history panel.
            if (isHistoryRefresh) {
                refreshSearchHistory();
                isHistoryRefresh = false;
            }


            // Runs on every non-empty text change and rereads the history from preferences each
            // time.
            updateHistoryView();

        } else {
            if (mIsAutioGetCondition) {
                mSearchHintLv.setVisibility(View.GONE);

            } else {
                Log.d("UseeTv", "mSearchHintKewwords=" + mEdtSearch.getText().toString());
                mSearchHintLv.setVisibility(View.GONE);

            }
            // Brings back the history panel that startSearch hid.
            mSearchHistoryScrollView.setVisibility(View.VISIBLE);
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            if (isHistoryRefresh) {
                refreshSearchHistory();
                isHistoryRefresh = false;
            }
        }
    }

    private void updateHistoryView() {
        // Forces the grid visible before the reload, although updateHistoryBtn inside
        // getSearchHistory may hide it again when history is empty.
        mSearchHistoryListView.setVisibility(View.VISIBLE);
        getSearchHistory();
    }

    protected void updateHistoryBtn() {
        LogEx.b(LOG_TAG, "mSearchHistoryList 1" + mSearchHistoryList.size());

        // Three layouts by entry count: 0 shows only the description; 1 to 8 show the grid and the
        // clear link; more than 8 also show the "more" button with a right arrow.
        if (mSearchHistoryList.size() == 0) {
            mSearchHistoryDesTv.setVisibility(View.VISIBLE);
            mSearchHistoryListView.setVisibility(View.GONE);

            mSearchHistoryClearLayout.setVisibility(View.GONE);
            mSearchHistoryClearBtn.setVisibility(View.GONE);
            mSearchHistoryClearMore.setVisibility(View.GONE);
        } else if (mSearchHistoryList.size() > 0 && mSearchHistoryList.size() <= DEFAULT_ROW_COUNT) {
            mSearchHistoryDesTv.setVisibility(View.GONE);
            mSearchHistoryListView.setVisibility(View.VISIBLE);

            mSearchHistoryClearLayout.setVisibility(View.VISIBLE);
            mSearchHistoryClearBtn.setVisibility(View.GONE);
            mSearchHistoryClearMore.setVisibility(View.VISIBLE);

            mSearchHistoryClearBtn.setText(getResources().getString(R.string.clear_all_history));
            Drawable liftDrawable = getResources().getDrawable(R.drawable.search);
            // Bounds are the drawable's minimum size. setCompoundDrawables, unlike the
            // intrinsic-bounds variant, needs them set explicitly.
            liftDrawable.setBounds(0, 0, liftDrawable.getMinimumWidth(), liftDrawable.getMinimumHeight());
            mSearchHistoryClearBtn.setTextColor(Color.parseColor("#383838"));
            mSearchHistoryClearBtn.setCompoundDrawables(liftDrawable, null, null, null);
            ViewUtils3.adaptView(mClearSearchIv);

        } else {
            mSearchHistoryDesTv.setVisibility(View.GONE);
            mSearchHistoryListView.setVisibility(View.VISIBLE);

            mSearchHistoryClearLayout.setVisibility(View.VISIBLE);
            mSearchHistoryClearBtn.setVisibility(View.VISIBLE);
            mSearchHistoryClearMore.setVisibility(View.VISIBLE);

            mSearchHistoryClearBtn.setText(getResources().getString(R.string.more_history));
            Drawable rightDrawable = getResources().getDrawable(R.drawable.detail_more_normal);
            // A left bound of 5 draws the arrow 5 px narrower than its minimum width.
            rightDrawable.setBounds(5, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mSearchHistoryClearBtn.setCompoundDrawables(null, null, rightDrawable, null);
            // Collapses the grid: getCount caps at 8 cells while mShowAll is false.
            mShowAll = false;
        }


    }

    private void updateMostSearchedView() {
        // The description replaces the grid when there are no hot keywords, which includes failed
        // or null loads that leave the list empty.
        if (mSearchHotKeywordsList.size() == 0) {
            mMostSearchedDesTv.setVisibility(View.VISIBLE);
            mMostSearchedListView.setVisibility(View.GONE);
        } else {
            mMostSearchedDesTv.setVisibility(View.GONE);
            mMostSearchedListView.setVisibility(View.VISIBLE);
        }
    }

    private void searchHintKeywords() {
        // Loads the first page. onFailure is the only result hook, and a return code of 0 is
        // handled as success: the list shows when total hits are above zero and hides otherwise.
        mSearchHintKewwords.loadKeywords(1, new SearchHintKeywords.OnHintKeywordsListReturnListener() {
            @Override
            public void onFailure(int iReturnCode, String strErrorMsg) {

                LogEx.b("Search", "mSearchHintKewwords onFirstPageDataReady.");
                if (iReturnCode == 0) {
                    if (mSearchHintKewwords.getTotalHits() == 0) {
                        mSearchHintLv.setVisibility(View.GONE);
                    } else {
                        mSearchHintLv.setVisibility(View.VISIBLE);
                    }


                    if (mHintKeywordsAdapter != null) {
                        // Rows not yet loaded are filled lazily by HintKeywordsAdapter.getView as
                        // they scroll into view.
                        mHintKeywordsAdapter.notifyDataSetChanged();
                        LogEx.b("UseeTv", "SearchHIntNotification");
                    }

                }
                LogEx.e("mSearchHintKewwords", mSearchHintKewwords.toString());

            }
        });
    }

    private void searchMostSearched() {

        mSearchHotKeywords.loadHotKeywords(1, new SearchHotKeywords.OnSearchHotKeywordsListReturnListener() {
            @Override
            public void onResult(int iReturnCode, String strErrorMsg, List<ContentQueryResult> hotList) {
                // On a non-zero code or a null list the previous contents stay, and only
                // visibility is refreshed. An empty list of size 0 changes nothing, not even
                // visibility.
                if (iReturnCode != 0) {
                    updateMostSearchedView();
                } else {
                    if (hotList == null) {
                        updateMostSearchedView();
                    } else {
                        if (hotList.size() != 0) {
                            // The old list is cleared before the field is pointed at the server's
                            // list, so the adapter reads the new list from then on.
                            mSearchHotKeywordsList.clear();
                            mSearchHotKeywordsList = hotList;
                            if (mHotKeywordsAdapter != null) {
                                mHotKeywordsAdapter.notifyDataSetChanged();
                            }

                            updateMostSearchedView();
                        }
                    }
                }
            }
        });

    }

    /**
     * Grid adapter over the outer mSearchHistoryList. Cell count follows the padding and cap rules
     * in getCount, and the cell at position == size is drawn blank.
     */
    public class SearchHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private boolean delete = false;

        public SearchHistoryAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setDelete(boolean delete) {
            this.delete = delete;

        }

        public boolean isDelete() {
            return delete;
        }

        // Odd counts get one blank cell so the two-column grid stays filled
        @Override
        public int getCount() {
            // Even counts: up to 8 shown as is; above 8, 8 cells when collapsed and min(size, 10)
            // when expanded. For example 6 gives 6, and 12 gives 8 or 10.
            if (mSearchHistoryList.size() == 0) {
                return 0;
            }
            if (mSearchHistoryList.size() % 2 == 0) {
                if (mSearchHistoryList.size() > DEFAULT_ROW_COUNT) {
                    if (mShowAll) {
                        if (mSearchHistoryList.size() <= 10) {
                            return mSearchHistoryList.size();
                        } else {
                            return 10;
                        }

                    } else {
                        return 8;
                    }
                } else {
                    return mSearchHistoryList.size();
                }


            } else {
                // Odd counts: 7 or fewer get size + 1 (5 gives 6). For 9 or more, 8 cells
                // collapsed and 10 expanded (9 + 1, or capped at 10 for 11).
                if (mSearchHistoryList.size() > DEFAULT_ROW_COUNT - 1) {

                    if (mShowAll) {
                        if (mSearchHistoryList.size() <= 9) {
                            return mSearchHistoryList.size() + 1;
                        } else {
                            return 10;
                        }

                    } else {
                        return 8;
                    }
                } else {
                    return mSearchHistoryList.size() + 1;
                }
            }
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself; rows are read straight from mSearchHistoryList in
            // getView.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            HistoryItemHolder holder = null;

            if (view == null) {
                // A new row is inflated only when no recycled view is passed in; the holder stored
                // in the tag skips repeated findViewById calls.
                view = mInflater.inflate(R.layout.search_history_item, null);
                holder = new HistoryItemHolder();
                holder.historyText = (TextView) view.findViewById(R.id.search_history_txt01);

                ViewUtils3.adaptView(view.findViewById(R.id.ll_search_history_item));
                ViewUtils3.adaptView(holder.historyText);

                view.setTag(holder);
            } else {
                holder = (HistoryItemHolder) view.getTag();
            }


            // The padding cell is cleared explicitly because a recycled view may still show an
            // earlier keyword.
            if (position == mSearchHistoryList.size()) {
                holder.historyText.setText("");
            } else {
                String searchStr = mSearchHistoryList.get(position);
                holder.historyText.setText(searchStr);
            }
            return view;
        }

        class HistoryItemHolder extends ItemHolder {
            TextView historyText;
        }
    }

    private void getSearchHistory() {
        // Rebuilt from preferences on every call, so the grid reflects only what has been
        // persisted.
        mSearchHistoryList.clear();
        mStrSearchHistory = mPreference.getSearchHistory();
        LogEx.b(LOG_TAG, "getmStrSearchHistory=" + mStrSearchHistory);
        if (!StringUtils2.isEmpty(mStrSearchHistory)) {
            // split drops trailing empty strings, so the trailing comma that saveSearchDate can
            // leave adds no empty entry. "b,a,c," yields b, a, c in stored order.
            String[] strSearchHistoryArray = mStrSearchHistory.split(",");
            // A string made only of commas splits to length 0 (",".split(",") is empty), and then
            // neither buttons nor adapter are updated.
            if (strSearchHistoryArray.length > 0) {
                for (int i = 0; i < strSearchHistoryArray.length; i++) {
                    mSearchHistoryList.add(strSearchHistoryArray[i]);
                }
                LogEx.b(LOG_TAG, "mSearchHistoryListget=" + mSearchHistoryList.size());

                updateHistoryBtn();
                LogEx.b("getmSearchHistoryListgetifo", mSearchHistoryList.toString());

                if (mHistoryAdapter != null) {
                    mHistoryAdapter.notifyDataSetChanged();
                }
            }
        } else {
            updateHistoryBtn();
            LogEx.c("getmSearchHistoryList", mSearchHistoryList.toString());

            if (mHistoryAdapter != null) {
                mHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshSearchHistory() {
        // Hides results and suggestions and shows the history panel, then reloads the entries.
        mSearchResultLayout.setVisibility(View.GONE);
        mSearchHintLv.setVisibility(View.GONE);
        mSearchHistoryScrollView.setVisibility(View.VISIBLE);
        mSearchHistoryLayout.setVisibility(View.VISIBLE);
        getSearchHistory();
    }


    /**
     * Row count is the store's total hit count, not the number loaded so far. getView fetches
     * missing rows one at a time.
     */
    class HintKeywordsAdapter extends BaseAdapter {

        private HintKeywordsAdapter() {
        }

        @Override
        public int getCount() {
            return mSearchHintKewwords.getTotalHits();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HintKeywordsHolder viewHolder;
            if (convertView == null) {
                viewHolder = new HintKeywordsHolder();
                convertView = mInflater.inflate(R.layout.search_hint_keywords_item, null);
                viewHolder.hintItem = (RelativeLayout) convertView.findViewById(R.id.hint_item);
                viewHolder.hintText = (TextView) convertView.findViewById(R.id.search_hint_txt);

                ViewUtils3.adaptView(viewHolder.hintItem);
                ViewUtils3.adaptView(viewHolder.hintText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HintKeywordsHolder) convertView.getTag();
            }

            // A null keyword means that position has not been fetched yet.
            SearchContentResult hitWords = mSearchHintKewwords.getKeyword(position);
            if (hitWords == null) {
                viewHolder.hintText.setText("");
                // Keyword not loaded yet: fetch it and redraw when it arrives
                mSearchHintKewwords.loadKeywordAt(position, new SearchHintKeywords.OnHintKeywordsListReturnListener() {
                    @Override
                    public void onFailure(int iReturnCode, String strMsg) {
                        // The whole list is redrawn when the callback fires, whatever its return
                        // code.
                        mHintKeywordsAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                if (!TextUtils.isEmpty(hitWords.getContentName())) {
                    viewHolder.hintText.setText(hitWords.getContentName());
                }
            }
            return convertView;
        }
    }

    class HintKeywordsHolder extends ItemHolder {
        TextView hintText;
        RelativeLayout hintItem;
    }


    /**
     * Same padding as history but with one cap for every state: 4 gives 4, 7 gives 8, 9 gives 10,
     * and 12 gives 10.
     */
    class HotKeywordsAdapter extends BaseAdapter {

        private HotKeywordsAdapter() {
        }

        @Override
        public int getCount() {
            int result = 10;
            LogEx.b(LOG_TAG, "mSearchHotKeywordsList" + mSearchHotKeywordsList.size());
            if (mSearchHotKeywordsList.size() == 0) {
                result = 0;
            } else {
                if (mSearchHotKeywordsList.size() % 2 == 0) {
                    if (mSearchHotKeywordsList.size() > 10) {
                        result = 10;
                    } else {
                        result = mSearchHotKeywordsList.size();
                    }
                } else {
                    if (mSearchHotKeywordsList.size() > 9) {
                        result = 10;
                    } else {
                        result = mSearchHotKeywordsList.size() + 1;
                    }
                }
            }
            return result;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotKeywordHolder viewHolder;
            if (convertView == null) {
                viewHolder = new HotKeywordHolder();
                convertView = mInflater.inflate(R.layout.search_most_searched_item, null);
                viewHolder.orderText = (TextView) convertView.findViewById(R.id.search_most_searched_order);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.search_most_searched_txt);

                // The layout's own text colours are captured once per inflated row, so ranks 4 and
                // up can restore them after the row was reused for a white-text top-three rank.
                viewHolder.defaultOrderColors = viewHolder.orderText.getTextColors();
                ViewUtils3.adaptView(viewHolder.orderText);
                ViewUtils3.adaptView(viewHolder.contentText);
                ViewUtils3.adaptView(convertView.findViewById(R.id.ll_search_hot_item));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HotKeywordHolder) convertView.getTag();
            }
            // The padding cell hides the rank badge but stays INVISIBLE, keeping the grid's row
            // height.
            if (position == mSearchHotKeywordsList.size()) {
                viewHolder.orderText.setVisibility(View.INVISIBLE);
                viewHolder.contentText.setText("");
            } else {
                viewHolder.orderText.setVisibility(View.VISIBLE);
                // Ranks are 1-based: position 0 shows "1".
                viewHolder.orderText.setText(position + 1 + "");
                // Positions 0 to 2 each get their own badge and white text; every later rank
                // shares one badge with the default colours.
                if (position == 0) {
                    viewHolder.orderText.setBackgroundResource(R.drawable.search_hot_order_1);
                    viewHolder.orderText.setTextColor(getResources().getColor(R.color.white));
                } else if (position == 1) {

                    viewHolder.orderText.setBackgroundResource(R.drawable.search_hot_order_2);
                    viewHolder.orderText.setTextColor(getResources().getColor(R.color.white));
                } else if (position == 2) {
                    viewHolder.orderText.setBackgroundResource(R.drawable.search_hot_order_3);
                    viewHolder.orderText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    viewHolder.orderText.setBackgroundResource(R.drawable.search_hot_order_other);
                    viewHolder.orderText.setTextColor(viewHolder.defaultOrderColors);
                }
                viewHolder.contentText.setText(mSearchHotKeywordsList.get(position).getContentName());
            }
            return convertView;
        }


        class HotKeywordHolder extends ItemHolder {
            ColorStateList defaultOrderColors;
            TextView orderText;
            TextView contentText;
        }


    }


    private void startSearch() {

        // Switches from history and suggestions to the result panel before handing the condition
        // to the VOD fragment.
        mbisHintVisible = false;
        mSearchHistoryScrollView.setVisibility(View.GONE);
        mSearchHistoryLayout.setVisibility(View.GONE);
        mSearchHintLv.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.VISIBLE);


        mVodFragment.setCondition(mEdtSearch.getText().toString());

        // Clearing in place keeps the list that an existing adapter already holds by reference, so
        // a reused adapter sees the new contents.
        if (null != listFragments) {
            listFragments.clear();
        } else {
            listFragments = new ArrayList<Fragment>();
        }

        listFragments.add(mVodFragment);

        // The adapter is built once, with listFragments, and reused on later searches.
        if (null == mFragmentAdapter) {
            mFragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), listFragments);
        }
        mFragmentAdapter.notifyDataSetChanged();
        // Setting the adapter again on every search makes the pager rebuild its page for the new
        // condition.
        pager.setAdapter(mFragmentAdapter);
        pager.setCurrentItem(currentIndex, false);
    }

    /**
     * Pager adapter that serves fragments straight from the list it was given, read by reference
     * on each count or item call.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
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
        public void destroyItem(ViewGroup container, final int position,
                                Object object) {
            super.destroyItem(container, position, object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }


    /**
     * Stores the reference without copying. bindView builds chips from it when the view is
     * created, so it must be called before onCreateView.
     */
    public void setSelectedMovie(ArrayList<CustomMagazineMovie> listMagazineMovie) {
        mListMovieSelected = listMagazineMovie;
    }

    private void saveSearchHistory() {
        // Rebuilds mSearchHistoryList from the in-memory mStrSearchHistory before saveSearchDate
        // checks it for duplicates.
        if (mEdtSearch.getText() != null) {
            String searchString = mEdtSearch.getText().toString();
            mSearchHistoryList.clear();
            // The split result is used only when the string is non-empty; an empty history goes
            // straight to saveSearchDate with an empty list.
            String[] strSearchHistoryArray = mStrSearchHistory.split(",");
            if (!StringUtils2.isEmpty(mStrSearchHistory)) {
                if (strSearchHistoryArray.length > 0) {
                    for (int i = 0; i < strSearchHistoryArray.length; i++) {
                        mSearchHistoryList.add(strSearchHistoryArray[i]);
                    }
                    saveSearchDate(searchString);
                }
            } else {
                saveSearchDate(searchString);
            }
        }

    }

    private void saveSearchDate(String searchString) {
        // Duplicates are found by exact string equality, so keywords differing only in case or
        // spaces are stored separately.
        if (!mSearchHistoryList.contains(searchString)) {

            if (!StringUtils2.isEmpty(mStrSearchHistory)) {
                // A new keyword is prepended: history "b,a" plus "c" becomes "c,b,a".
                mStrSearchHistory = searchString + "," + mStrSearchHistory;

            } else {
                mStrSearchHistory = searchString;
            }


        } else {
            // Already in history: rebuild the list with this keyword moved to the front
            mSearchHistoryList.remove(searchString);
            mStrSearchHistory = "";
            // Trace for history "a,b,c" and search "b": the list becomes [a,c], reversed to [c,a].
            // Inserting each at the front gives "c," then "a,c,", and prefixing "b," gives
            // "b,a,c,".
            StringBuffer s = new StringBuffer();
            Collections.reverse(mSearchHistoryList);
            for (int i = 0; i < mSearchHistoryList.size(); i++) {
                s.insert(0, mSearchHistoryList.get(i) + ",");
            }

            s.insert(0, searchString + ",");
            mStrSearchHistory = s.toString();

            LogEx.b(LOG_TAG, "SavemStrSearchHistory=" + mStrSearchHistory);

        }
        LogEx.b(LOG_TAG, "SavemSearchHistoryList =" + mSearchHistoryList.size());
        // Saved in both branches. The trailing comma from the rebuild case is dropped again when
        // getSearchHistory splits the string.
        mPreference.setSearchHistory(mStrSearchHistory);

    }



    public void addOneMovie(final CustomMagazineMovie customMagazineMovie) {


        // Chips are unique by program code, so adding a movie already shown does nothing.
        if (!moviesViewsContainsCertainView(customMagazineMovie)) {

            final MultiPlayChannelView multiPlayChannelView = new MultiPlayChannelView(_mActivity);

            multiPlayChannelView.setChannelName(customMagazineMovie.getProgramName());
            multiPlayChannelView.setContentCode(customMagazineMovie.getProgramCode());
            multiPlayChannelView.setOnChannelDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting a chip removes it from both the layout and mListMoviesViews,
                    // notifies the parent, and asks the VOD fragment to refresh its list.
                    mLlayoutChooseVideoResult.removeView(multiPlayChannelView);
                    mListMoviesViews.remove(multiPlayChannelView);
                    ((CustomChooseMoviesFragment) getParentFragment()).removeOneMovie(customMagazineMovie);
                    mVodFragment.updateAdapterView();
                }
            });
            mLlayoutChooseVideoResult.addView(multiPlayChannelView);
            mListMoviesViews.add(multiPlayChannelView);
        }

    }

    /**
     * Linear scan matching each chip's content code against the movie's program code.
     */
    private boolean moviesViewsContainsCertainView(CustomMagazineMovie customMagazineMovie) {
        boolean result = false;
        for (int i = 0; i < mListMoviesViews.size(); i++) {
            if (mListMoviesViews.get(i).getContentCode().equals(customMagazineMovie.getProgramCode())) {
                result = true;
                break;
            }

        }
        return result;

    }


    public void removeOneMovie(CustomMagazineMovie customMagazineMovie) {

        // Removes the first chip whose content code matches, then stops. The break keeps the loop
        // from running on after the list has shrunk.
        for (int i = 0; i < mListMoviesViews.size(); i++) {
            if (customMagazineMovie.getProgramCode().equals(mListMoviesViews.get(i).getContentCode())) {
                mLlayoutChooseVideoResult.removeView(mListMoviesViews.get(i));
                mListMoviesViews.remove(mListMoviesViews.get(i));
                ((CustomChooseMoviesFragment) getParentFragment()).removeOneMovie(customMagazineMovie);
                mVodFragment.updateAdapterView();
                break;
            }
        }
    }


    public void hideSoftInput(View view) {
        // Hides whatever keyboard is attached to the given view's window, passing no extra flags.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Ignores clicks that come within 500 ms of the last accepted one
    private boolean operationTimeLimit() {

        // Only accepted clicks update lLastClickTime. Clicks at 0, 400 and 700 ms: 0 is accepted,
        // 400 is dropped (400 ≤ 500), and 700 is accepted since 700 − 0 > 500. A gap of exactly
        // 500 is dropped.
        long lCurOperateTime = System.currentTimeMillis();
        if ((lCurOperateTime - lLastClickTime) <= 500L) {
            LogEx.c("UseeTv", "Operate limit,less than 500(ms)!");
            return true;
        }
        lLastClickTime = lCurOperateTime;
        return false;
    }
}
