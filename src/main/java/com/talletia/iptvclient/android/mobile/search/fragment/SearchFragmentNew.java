/*
 * Runs the search page through three parts of one layout: the keyword lists (hot and history), the
 * hint list, and the result pager. onCreate reads the arguments and decides mIsSearchServerExist
 * from the login extras. onCreateView builds the adapters over the fragment's own lists and wires
 * every entry point, and onActivityCreated loads history and, when there is a server, the hot
 * keywords. Typing asks the server for hints. Every way of searching (a hot, history or hint
 * entry, the search icon, the keyboard's search key or Enter) ends in search(), which switches to
 * the results, posts the keyword on EventBus and saves it in history.
 */
package com.talletia.iptvclient.android.mobile.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.search.SDKSearchMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.search.adapter.SearchHintKeyWordsAdapter;
import com.talletia.iptvclient.android.mobile.search.adapter.SearchHotKeyWordAdapter;
import com.talletia.iptvclient.android.mobile.search.adapter.SearchKeyWordHistoryAdapter;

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

import unnamed.LoginInfoHelper;
import unnamed.MagicIndicatorHelper;
import unnamed.NavigatorAdapter;
import unnamed.SearchContentInfo;
import unnamed.SearchKeywordBean;
import unnamed.UserPreference;

/**
 * The search page: the search server's hot keywords and the user's last searches, hints while a
 * keyword is typed, and the results of a search in pages for programmes, catch-up and live
 * (catch-up only when the login names a search server). A search hands its keyword to the result
 * pages as a SearchKeywordBean. Arguments: "InitCondition" the keyword suggested, "MulitScreenEdit"
 * and "DarkTheme" as the result pages and lists take them.
 */
public class SearchFragmentNew extends SupportFragment {

    private static final String LOG_TAG = "SearchFragmentNew";
    /**
     * The most keywords kept; saveHistory drops the oldest beyond this.
     */
    private static final int HISTORY_MAX = 10;

    private EditText mEdtSearch;
    private View mKeywordsLayout;
    private View mResultLayout;
    private ListView mHintListView;
    private ViewPager mPager;
    private MagicIndicator mMagicIndicator;

    /**
     * These lists are filled in place and then announced with notifyDataSetChanged on their
     * adapter.
     */
    private final ArrayList<String> mHotKeywords = new ArrayList<String>();
    private final ArrayList<String> mHistory = new ArrayList<String>();
    private final ArrayList<SearchContentInfo> mHints = new ArrayList<SearchContentInfo>();
    /**
     * mPages and mPageTitles stay aligned: page i is titled by entry i.
     */
    private final ArrayList<Fragment> mPages = new ArrayList<Fragment>();
    private final ArrayList<String> mPageTitles = new ArrayList<String>();
    private SearchHotKeyWordAdapter mHotAdapter;
    private SearchKeyWordHistoryAdapter mHistoryAdapter;
    private SearchHintKeyWordsAdapter mHintAdapter;

    private UserPreference mPreference;
    /**
     * The suggested keyword; empty when none was passed.
     */
    private String mHintCondition = "";
    private boolean mIsSearchServerExist;
    private boolean mIsDarkTheme;
    /** Set while the box is filled by the page itself, so no hints are asked for it. */
    private boolean mIsAutoSetText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives the default; with no arguments at all, the field keeps its empty
            // start value and the theme stays light.
            mHintCondition = bundle.getString("InitCondition", "");
            mIsDarkTheme = bundle.getBoolean("DarkTheme", false);
        }
        mPreference = new UserPreference(_mActivity);
        // A search server counts as present when the Search_Server_IP login extra is non-empty;
        // this one flag gates hot keywords, hints and the catch-up page.
        mIsSearchServerExist = !TextUtils.isEmpty(LoginInfoHelper.getLoginExtraStatic("Search_Server_IP"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_new, container, false);
        mEdtSearch = (EditText) view.findViewById(R.id.edtSearch);
        mKeywordsLayout = view.findViewById(R.id.ll_keywords);
        mResultLayout = view.findViewById(R.id.search_result_layout);
        mHintListView = (ListView) view.findViewById(R.id.search_lenovo_lv);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        // The suggestion is only the box's hint text, not its content; searchTyped falls back to
        // it when the box is empty.
        mEdtSearch.setHint(mHintCondition);

        mHotAdapter = new SearchHotKeyWordAdapter(_mActivity, mHotKeywords);
        mHotAdapter.updateTheme(mIsDarkTheme);
        GridView hotView = (GridView) view.findViewById(R.id.most_searched_lv);
        hotView.setAdapter(mHotAdapter);
        mHistoryAdapter = new SearchKeyWordHistoryAdapter(_mActivity, mHistory);
        mHistoryAdapter.updateTheme(mIsDarkTheme);
        GridView historyView = (GridView) view.findViewById(R.id.search_history_lv);
        historyView.setAdapter(mHistoryAdapter);
        // The hint adapter keeps mHints itself, so searchHintKeywords refills that list in place.
        mHintAdapter = new SearchHintKeyWordsAdapter(_mActivity, mHints);
        mHintAdapter.updateTheme(mIsDarkTheme);
        mHintListView.setAdapter(mHintAdapter);

        hotView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions beyond the list are ignored; a chosen keyword is also written into the
                // box.
                if (position < mHotKeywords.size()) {
                    search(mHotKeywords.get(position), true);
                }
            }
        });
        historyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position < mHistory.size()) {
                    search(mHistory.get(position), true);
                }
            }
        });
        mHintListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Hint rows come straight from mHints, so the position is used as it is.
                search(mHints.get(position).getContentName(), true);
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the fragment is popped.
                hideSoftInput();
                pop();
            }
        });
        view.findViewById(R.id.search_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTyped();
            }
        });
        view.findViewById(R.id.search_history_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores an empty string and reloads, which leaves an empty history on screen.
                mPreference.setSearchHistory("");
                loadHistory();
            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action, or an Enter key; event can be null, so it is
                // checked first. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchTyped();
                    return true;
                }
                return false;
            }
        });
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The hint adapter gets the new text even when the page set it itself, so its
                // marks always match the box.
                mHintAdapter.setCurrentEditTxt(text);
                // Clearing the box returns to the keyword lists and hides both the hints and the
                // results.
                if (TextUtils.isEmpty(text)) {
                    mHintListView.setVisibility(View.GONE);
                    mResultLayout.setVisibility(View.INVISIBLE);
                    mKeywordsLayout.setVisibility(View.VISIBLE);
                } else if (!mIsAutoSetText && mIsSearchServerExist) {
                    searchHintKeywords(text);
                }
            }
        });
        // Runs after mPager and mMagicIndicator are found above.
        initPages(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapters exist when loadHistory and the hot-keyword
        // reply notify them.
        loadHistory();
        if (mIsSearchServerExist) {
            searchHotKeyWords();
        }
    }

    /** The result pages, each with its title: programmes, catch-up (search server only), live. */
    private void initPages(View view) {
        // The programme page gets this same argument bundle, so InitCondition, MulitScreenEdit and
        // DarkTheme reach it; the catch-up and live pages get no arguments.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        mPages.clear();
        mPageTitles.clear();
        SearchVodFragment vodFragment = new SearchVodFragment();
        vodFragment.setArguments(bundle);
        mPages.add(vodFragment);
        mPageTitles.add(getString(R.string.search_and_favorite_list_vod));
        // The catch-up page and its title are added together, so without a server the live page
        // moves from index 2 to index 1.
        if (mIsSearchServerExist) {
            mPages.add(new SearchTvodFragment());
            mPageTitles.add(getString(R.string.search_btn_right));
        }
        mPages.add(new SearchLiveFragment());
        mPageTitles.add(getString(R.string.tv_tag_live));
        // ViewPager keeps one page on each side by default; a limit equal to the page count keeps
        // all two or three pages created at once.
        mPager.setOffscreenPageLimit(mPages.size());
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }
        });
        CommonNavigator navigator = new CommonNavigator(_mActivity);
        // Adjust mode spreads the titles evenly over the full width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return mPageTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.simple_pager_title_layout);
                final TextView txtTitle = (TextView) titleView.findViewById(R.id.txt_simple_title);
                txtTitle.setText(mPageTitles.get(index));
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The title's selected state is the only thing changed here when its tab
                        // is chosen or left.
                        txtTitle.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        txtTitle.setSelected(false);
                    }

                    @Override
                    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the title's position, which equals its page's position because
                        // both lists are built together in this method.
                        mPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.viewpager_title_selected_color));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        MagicIndicatorHelper.bind(mMagicIndicator, mPager);
    }

    /** The keyword typed, else the one suggested. */
    private void searchTyped() {
        String text = mEdtSearch.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // Typed text is searched as it stands, with no need to refill the box.
            search(text, false);
        } else if (!TextUtils.isEmpty(mHintCondition)) {
            // With an empty box, the suggested keyword is searched and written into the box so the
            // user sees it; with neither, nothing happens.
            search(mHintCondition, true);
        }
    }

    /** Shows the results of the keyword (put into the box when fillBox) and keeps it in history. */
    private void search(String keyword, boolean fillBox) {
        // A null or empty keyword does nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (fillBox) {
            // setText calls afterTextChanged before it returns, so the flag is raised only around
            // that call and keeps the page's own text from requesting hints.
            mIsAutoSetText = true;
            mEdtSearch.setText(keyword);
            mEdtSearch.setSelection(keyword.length());
            mIsAutoSetText = false;
        }
        hideSoftInput();
        // The result pages replace both the keyword lists and the hints.
        mHintListView.setVisibility(View.GONE);
        mKeywordsLayout.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.VISIBLE);
        // Posted on the default EventBus; nothing here waits for a reply.
        EventBus.getDefault().post(new SearchKeywordBean(keyword));
        saveHistory(keyword);
    }

    /** History is kept newest first, each keyword once, at most HISTORY_MAX of them. */
    private void saveHistory(String keyword) {
        // Example: with history b, a, c, a search for a gives a, b, c. With ten stored, a new
        // keyword makes eleven and the last one is dropped.
        mHistory.remove(keyword);
        mHistory.add(0, keyword);
        while (mHistory.size() > HISTORY_MAX) {
            mHistory.remove(mHistory.size() - 1);
        }
        // Saved as one comma-joined string; loadHistory splits it back in the same newest-first
        // order.
        mPreference.setSearchHistory(TextUtils.join(",", mHistory));
        mHistoryAdapter.notifyDataSetChanged();
    }

    private void loadHistory() {
        mHistory.clear();
        String history = mPreference.getSearchHistory();
        if (!TextUtils.isEmpty(history)) {
            // split drops trailing empty strings; an empty stored value never gets here because of
            // the check above, so a cleared history loads as an empty list.
            for (String keyword : history.split(",")) {
                mHistory.add(keyword);
            }
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    private SDKSearchMgr searchServer() {
        SDKSearchMgr sdkSearchMgr = new SDKSearchMgr();
        // A new manager is made for each request, pointed at an http URL built from the
        // Search_Server_IP and Search_Server_Port login extras.
        sdkSearchMgr.setSearchServerUrl("http://" + LoginInfoHelper.getLoginExtraStatic("Search_Server_IP") + ":"
                + LoginInfoHelper.getLoginExtraStatic("Search_Server_Port"));
        return sdkSearchMgr;
    }

    private void searchHotKeyWords() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platformid", "0");
        params.put("languagetype", getString(R.string.search_language_type));
        params.put("cpcode", LoginInfoHelper.getLoginExtraStatic("Search_Server_CpCode"));
        searchServer().requestSearchHotList(params, new SDKSearchMgr.OnSearchHotListReturnListener() {
            @Override
            public void onSearchHotListReturn(String rescode, String msg, String content) {
                // Only rescode 0 counts as success; a reply that arrives after the fragment has
                // left its activity is dropped, since getActivity is then null.
                if (!TextUtils.equals(rescode, "0") || getActivity() == null) {
                    return;
                }
                // The old keywords are cleared before parsing, so bad JSON leaves only those read
                // before the error. A missing itemlist gives an empty list, and the adapter is
                // notified either way.
                mHotKeywords.clear();
                try {
                    JSONArray words = new JSONObject(content).optJSONArray("itemlist");
                    for (int i = 0; words != null && i < words.length(); i++) {
                        mHotKeywords.add(words.getString(i));
                    }
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "hot keywords: " + e.getMessage());
                }
                mHotAdapter.notifyDataSetChanged();
            }
        });
    }

    private void searchHintKeywords(final String words) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("condition", words);
        params.put("conditiontype", "16|17|18");
        params.put("searchtype", "2");
        params.put("platformid", "0");
        params.put("languagetype", getString(R.string.search_language_type));
        params.put("pageno", "1");
        // Page 1 with 20 per page: at most twenty hints per request.
        params.put("numperpage", "20");
        searchServer().requestSearchHintKeyWordList(params, new SDKSearchMgr.OnSearchHintKeyWordListReturnListener() {
            @Override
            public void onSearchHintKeyWordListReturn(String rescode, String msg, String content) {
                if (!TextUtils.equals(rescode, "0") || getActivity() == null
                        || !TextUtils.equals(words, mEdtSearch.getText().toString())) {
                    return;
                }
                mHints.clear();
                try {
                    // Each name in contentname becomes a SearchContentInfo with only its name set,
                    // which is all the hint adapter and the click handler read.
                    JSONArray names = new JSONObject(content).optJSONArray("contentname");
                    for (int i = 0; names != null && i < names.length(); i++) {
                        SearchContentInfo hint = new SearchContentInfo();
                        hint.setContentName(names.getString(i));
                        mHints.add(hint);
                    }
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "hints: " + e.getMessage());
                }
                mHintAdapter.notifyDataSetChanged();
                // The hint list shows only when there are hints; an empty or failed parse hides
                // it.
                mHintListView.setVisibility(mHints.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }
}
