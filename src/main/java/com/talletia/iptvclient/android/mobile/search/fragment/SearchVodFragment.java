/*
 * Searches video-on-demand content by keyword and shows the results in a two-column grid with
 * pull-to-refresh and load-more. A SearchKeywordBean event starts a search: querySearchData resets
 * to page 1 and sends the request to the search server when a server IP came with the login data,
 * otherwise to the EPG server. Both callbacks drop replies from older searches, append parsed
 * entries to mSearchServerProgramList (the list the adapter reads directly) and then call
 * setListResultViews to switch between the grid and the empty view. In multi-screen mode each item
 * shows a select overlay that either reports the item to an IMulitScreenVOD listener or opens an
 * episode popup. Otherwise a poster tap posts a FragmentTarget event that opens a movie or series
 * detail page.
 */
package com.talletia.iptvclient.android.mobile.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.search.SDKSearchMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.GridViewItemSpacingDecoration;
import com.talletia.iptvclient.android.mobile.search.ui.SearchSeriesEpisodesMulitiScreenView;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.EmptyFlagBean;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.LoginInfoHelper;
import unnamed.MulitScreenManager;
import unnamed.SearchKeywordBean;
import unnamed.SkinManager;
import unnamed.VodProgramBean;
import unnamed.ViewUtils3;

/**
 * Implements OnTouchListener so that a touch on the refresh layout, the empty view or the grid
 * hides the soft keyboard.
 */
public class SearchVodFragment extends SupportFragment implements View.OnTouchListener{
    /**
     * Page size sent as "numperpage". It is also the most entries parseProgramListJSon reads from
     * one response. It is kept as a String because it goes straight into the request map, and it
     * is parsed with Integer.valueOf where a number is needed.
     */
    private static final String DEFAULT_PAGE_NUMBER = "15";
    private static final int INT_DEFAULT_SCREEN_WIDTH = 480;// defaut screen width
    private static final int INT_SEARCH_IMAGE_WIDTH = 114;// search image width
    public static final String TAG = "SearchVodFragment";
    private RelativeLayout mRlayoutSearchVod;
    private RecyclerView mRecycleView;
    private VODGridViewAdapter mRecycleViewAdapter;
    private LayoutInflater mInflater = null;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRlEmptyView;
    private ImageView mImgLoading;
    /**
     * Set through setIMlitScreenVOD and null until then, so every call through it checks for null
     * first.
     */
    private IMulitScreenVOD mMulitScreenVODListenr;
    /**
     * Time of the last tap that was accepted. It is shared by all item click handlers, so a tap on
     * one item also blocks taps on any other item within the limit window.
     */
    private long mLastClickTime = 0;

    /**
     * Current search keyword. It stays empty until a non-empty SearchKeywordBean arrives. While it
     * is empty, the search-server path sends nothing and only ends the refresh indicator.
     */
    private String mStrCondition = "";
    /**
     * One-based page number for the next request. Load-more raises it before sending, and a failed
     * reply lowers it again.
     */
    private int mCurrentPage = 1;
    /**
     * True from the moment a request is sent until its matching callback runs. While it is set,
     * load-more and pull-to-refresh do nothing.
     */
    private boolean mIsLoading = false;
    /**
     * Raised by each new search. A callback whose request began under an older value is ignored.
     */
    private int mSearchGeneration = 0;
    /**
     * Read from the login extras in onCreate. A non-empty value sends every query to the search
     * server instead of the EPG server.
     */
    private String mStrSearchServerIP = "";
    private String mStrSearchServerPort = "";
    /**
     * The "totalpages" value from the last parsed reply. It starts at 1, so load-more stops once
     * mCurrentPage would go past it.
     */
    private int mTotalPages = 1;
    /**
     * The episode popup that is open, if any. A new selection dismisses it and replaces it, so at
     * most one popup is held at a time.
     */
    private SearchSeriesEpisodesMulitiScreenView mPopView;
    /**
     * Frame animation taken from the loading image. It runs while a series' episodes are loading
     * for the popup.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Root view of the fragment. It is assigned before bindViews runs, so the small-screen
     * background check in bindViews sees it as non-null.
     */
    View mview;
    private int mImgWidth;
    private int mImgHeight;
    /**
     * The single result list, shared by reference with the adapter. It is only cleared and
     * appended to, never reassigned, so notifyDataSetChanged is enough to keep the grid in step.
     */
    private ArrayList<VodProgramBean> mSearchServerProgramList = new ArrayList<VodProgramBean>();
    private boolean mIsForMulitScreen = false;
    private boolean mIsForSmallMulitScreen = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrSearchServerIP = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        mStrSearchServerPort = LoginInfoHelper.getLoginExtraStatic("Search_Server_Port");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mIsForMulitScreen = bundle.getBoolean("MulitScreenEdit", false);
            mIsForSmallMulitScreen = bundle.getBoolean("SmallView", false);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment's container attaches the returned
        // view itself.
        mview = inflater.inflate(R.layout.search_vod_fragment, container, false);
        bindViews(mview);
        return mview;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is paired with the unregister in onDestroy. Events from then on are
        // delivered on the main thread.
        EventBus.getDefault().register(this);
        Window window = _mActivity.getWindow();
        if (window != null)
        {
            // With ADJUST_NOTHING the window is neither resized nor panned when the keyboard
            // opens, so the grid keeps its layout under the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // Runs after onCreateView has called bindViews, because it needs mRecycleView to already
        // be bound.
        initData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SearchKeywordBean bean) {
        if (!TextUtils.isEmpty(bean.getKeyWords())) {
            mStrCondition = bean.getKeyWords();
            querySearchData();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EmptyFlagBean bean) {
        LogEx.debug(TAG,"UpdateMulitScreenItems");
        if (mRecycleViewAdapter!=null){
            mRecycleViewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Starts a new search for mStrCondition. Raising mSearchGeneration makes any reply still in
     * flight obsolete. For example, if keyword A is sent under generation 1 and keyword B then
     * raises it to 2, A's callback compares 1 with 2 and returns without touching the list.
     */
    private void querySearchData() {
        mCurrentPage = 1;
        mSearchGeneration++;
        // Re-enables load-more in case the previous search had reached its last page.
        mRefreshLayout.setLoadmoreFinished(false);
        if (!TextUtils.isEmpty(mStrSearchServerIP)) {
            sdkQuerySearchVodFromSearchServer();
        } else {
            sdkQuerySearchVodFromEPGServer();
        }
    }
    /**
     * Sends the request for mCurrentPage to the search server. While the keyword is empty it only
     * ends the refresh indicator. A request for page 1 empties the grid first, and later pages are appended by the
     * callback.
     */
    private void sdkQuerySearchVodFromSearchServer() {
        if (!TextUtils.isEmpty(mStrCondition)) {
            mIsLoading = true;
            // Clear list content when starting a new search
            if (mSearchServerProgramList != null && mCurrentPage == 1) {
                mSearchServerProgramList.clear();
                mRecycleViewAdapter.notifyDataSetChanged();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("condition", mStrCondition);
            // The fixed query parameters below are sent exactly as written. Only the keyword,
            // language type, search type and page number vary.
            params.put("conditiontype", "16|17|18");
            // A config value of exactly "1" selects search type "0". Any other value, or no value
            // at all, selects "2".
            if (ConfigMgr.getConfigValue("SearchType_Chinese") != null && ConfigMgr.getConfigValue("SearchType_Chinese").equals("1"))
            {
                params.put("searchtype", "0");// chinese search type
            } else
            {
                params.put("searchtype", "2");
            }
            params.put("platformid", "0");
            params.put("languagetype", _mActivity.getResources().getString(R.string.search_language_type));
            params.put("pageno", String.valueOf(mCurrentPage));
            params.put("numperpage", DEFAULT_PAGE_NUMBER);
            params.put("contenttype", "0");
            params.put("subtype", "1|14");
            params.put("filtertype", "2|5");
            params.put("operatorflag", "2");
            // The generation is captured here so the callback can tell whether a newer search
            // started while this request was pending.
            final int generation = mSearchGeneration;
            SDKSearchMgr sdkSearchMgr = new SDKSearchMgr();
            // The base URL is built from the login IP and port, using plain http.
            sdkSearchMgr.setSearchServerUrl("http://" + mStrSearchServerIP + ":" + mStrSearchServerPort);
            sdkSearchMgr.searchProgramList(params,
                    new SDKSearchMgr.OnSearchProgramListReturnListener() {
                        @Override
                        public void onSearchProgramListReturn(String returncode, String errormsg, String data) {
                            LogEx.debug(TAG, "returncode : " + returncode
                                    + ", errormsg : " + errormsg + " , data : " + data);
                            // A stale reply returns without clearing mIsLoading. The newer request
                            // has already set mIsLoading and will clear it in its own callback.
                            if (generation != mSearchGeneration) {
                                return;
                            }
                            // A return code of "0" means success. On any other code the page
                            // number is rolled back so the next load-more asks for the same page
                            // again. For example, if page 3 fails, mCurrentPage goes back to 2 and
                            // the next pull-up requests 3 again. A failure on page 1 leaves the
                            // page number at 1.
                            if (TextUtils.equals(returncode, "0")) {
                                parseProgramListJSon(data);
                            } else if (mCurrentPage > 1) {
                                mCurrentPage--;
                            }
                            // Runs on both success and failure, so the refresh and load-more
                            // indicators always stop and the empty view is updated.
                            setListResultViews();
                            mIsLoading = false;
                        }

                    });
        } else {
            // With no keyword nothing is sent, and only the pull-to-refresh indicator is ended.
            // mIsLoading is left unchanged.
            mRefreshLayout.finishRefresh();
        }
    }
    /**
     * Binds the views, passes each one through ViewUtils3.adaptView, installs the refresh header
     * and footer, and wires the load, refresh and touch listeners. Its touch listener is the
     * fragment itself.
     */
    private void bindViews(View view) {
        mRlayoutSearchVod = (RelativeLayout)view.findViewById(R.id.search_vod_layout);
        mRecycleView = (RecyclerView)view.findViewById(R.id.search_vod_gv);
        ViewUtils3.adaptView(mRecycleView);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRlEmptyView = (RelativeLayout)view.findViewById(R.id.rl_empty);
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));
        // init the empty layout to hide
        mRlEmptyView.setVisibility(View.GONE);
        // set the refresh header and footer
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.dip2px(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setEnableOverScrollBounce(false);

        mImgLoading = (ImageView) view.findViewById(R.id.img_animation_loading);
        ViewUtils3.adaptView(mImgLoading);
        // The cast requires the drawable set on the loading image in the layout to be an
        // AnimationDrawable.
        mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();

        // set the listener to load and refresh the list view data
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // the condition is not loading
                if (!mIsLoading) {
                    // The page is raised before the bound check. For example, with mTotalPages 3
                    // and mCurrentPage 3, the page becomes 4, the check 3 >= 4 fails, and
                    // load-more is marked finished. The overshoot lasts until querySearchData
                    // resets the page to 1.
                    mCurrentPage++;
                    if (mTotalPages >= mCurrentPage) {
                        if (!TextUtils.isEmpty(mStrSearchServerIP)) {
                            sdkQuerySearchVodFromSearchServer();
                        } else {
                            sdkQuerySearchVodFromEPGServer();
                        }
                    } else {
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(true);
                    }
                }
            }
        });
        // Pull-down repeats the current keyword from page 1 through refreshPage.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshPage();
            }
        });
        // In the small multi-screen view the root gets a translucent theme color and the grid
        // loses its own background, so whatever lies behind shows through.
        if (mIsForSmallMulitScreen && mview!=null) {
            mview.setBackgroundResource(R.color.search_view_main_theme_color_small_trance);
            mRecycleView.setBackground(null);
        }
        // One listener serves all three views. onTouch tells them apart by view id.
        mRefreshLayout.setOnTouchListener(this);
        mRlEmptyView.setOnTouchListener(this);
        mRecycleView.setOnTouchListener(this);
    }
    /**
     * Same flow as the search-server path, but the keyword is not checked for emptiness first. It
     * sends fewer parameters and no server URL is set.
     */
    private void sdkQuerySearchVodFromEPGServer() {
        mIsLoading = true;
        // Clear list content when starting a new search
        if (mSearchServerProgramList != null && mCurrentPage == 1) {
            mSearchServerProgramList.clear();
            mRecycleViewAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("condition", mStrCondition);
        params.put("conditiontype", "16|17|18");
        params.put("contenttype", "0");
        params.put("languagetype", _mActivity.getResources().getString(R.string.search_language_type));
        params.put("pageno", String.valueOf(mCurrentPage));
        params.put("numperpage", DEFAULT_PAGE_NUMBER);

        final int generation = mSearchGeneration;
        SDKSearchMgr sdkSearchMgr = new SDKSearchMgr();
        sdkSearchMgr.searchProgramListByEPG(params, new SDKSearchMgr.OnSearchProgramListByEPGReturnListener() {
            @Override
            public void onSearchProgramListByEPGReturn(String returncode, String errormsg,
                                  String data) {
                LogEx.debug(TAG,"returncode : " + returncode + ", errormsg : " + errormsg
                        + " , data : " + data);
                if (generation != mSearchGeneration) {
                    return;
                }
                if (TextUtils.equals(returncode, "0")) {
                    parseProgramListJSon(data);
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                setListResultViews();
                mIsLoading = false;
            }

        });
    }
    /**
     * Sets up the two-column grid with 2dp item spacing and attaches the adapter to the shared
     * result list. Fixed size tells RecyclerView that item changes do not resize the grid itself.
     */
    private void initData() {
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity,
                spanCount);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.addItemDecoration(new GridViewItemSpacingDecoration(spanCount, DensityUtil2.dip2px(_mActivity, 2.0F), false));
        mRecycleView.setHasFixedSize(true);
        mRecycleViewAdapter = new VODGridViewAdapter(_mActivity, mSearchServerProgramList);
        mRecycleView.setAdapter(mRecycleViewAdapter);
    }
    /**
     * Appends one page of results to mSearchServerProgramList and never clears it; clearing
     * belongs to the query methods when they request page 1. The reply holds one parallel array
     * per field. Entry i of each array that is present fills bean i, and an array that is missing
     * leaves that field unset on every bean.
     */
    private void parseProgramListJSon(String data) {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            // "totalpages" is required. If it is missing, getInt throws, the catch below logs the
            // error, and nothing is added.
            mTotalPages = jsonObject.getInt("totalpages");
            JSONArray contentcodeArray = jsonObject.optJSONArray("contentcode");
            JSONArray contenttypeArray = jsonObject.optJSONArray("contenttype");
            JSONArray subtypeArray = jsonObject.optJSONArray("subtype");
            JSONArray subjectcodeArray = jsonObject.optJSONArray("subjectcode");
            JSONArray subjectnameArray = jsonObject.optJSONArray("subjectname");
            JSONArray channelcodeArray = jsonObject.optJSONArray("channelcode");
            JSONArray programcodeArray = jsonObject.optJSONArray("programcode");
            JSONArray starttimeArray = jsonObject.optJSONArray("starttime");
            JSONArray endtimeArray = jsonObject.optJSONArray("endtime");
            JSONArray ratingidArray = jsonObject.optJSONArray("ratingid");
            JSONArray cpcodeArray = jsonObject.optJSONArray("cpcode");
            JSONArray postfilelistArray = jsonObject.optJSONArray("postfilelist");
            JSONArray seriesnumArray = jsonObject.optJSONArray("seriesnum");
            JSONArray actorArray = jsonObject.optJSONArray("actor");
            JSONArray genreArray = jsonObject.optJSONArray("genre");
            JSONArray subgenreArray = jsonObject.optJSONArray("subgenre");
            JSONArray releasedateArray = jsonObject.optJSONArray("releasedate");
            JSONArray elapsedtimeArray = jsonObject.optJSONArray("elapsedtime");
            JSONArray prevuecodeArray = jsonObject.optJSONArray("prevuecode");
            JSONArray countrynameArray = jsonObject.optJSONArray("countryname");
            JSONArray directorArray = jsonObject.optJSONArray("director");
            JSONArray toppickArray = jsonObject.optJSONArray("toppick");
            JSONArray contentnameArray = jsonObject.optJSONArray("contentname");
            JSONArray channelnameArray = jsonObject.optJSONArray("channelname");
            JSONArray mediaserviceArray = jsonObject.optJSONArray("mediaservice");
            JSONArray markfilenameArray = jsonObject.optJSONArray("markfilename");
            JSONArray favoriteArray = jsonObject.optJSONArray("isfavorite");

            // The count is "totalcount" capped at the page size. For example, a totalcount of 40
            // reads 15 entries, and a totalcount of 7 reads 7. If any array present is shorter
            // than this count, get(i) throws, and the beans added before that point stay in the
            // list.
            int nCount = jsonObject.getInt("totalcount");
            if (nCount > Integer.valueOf(DEFAULT_PAGE_NUMBER))
            {
                nCount = Integer.valueOf(DEFAULT_PAGE_NUMBER);
            }
            for (int i = 0; i < nCount; i++)
            {
                VodProgramBean programBean = new VodProgramBean();
                if (contentcodeArray != null)
                {
                    programBean.setContentCode(contentcodeArray.get(i).toString());
                }

                if (contentnameArray != null) {
                    programBean.setContentName(contentnameArray.get(i).toString());
                }

                if (contenttypeArray != null) {
                    programBean.setContentType(contenttypeArray.get(i).toString());
                }

                if (subtypeArray != null) {
                    programBean.setSubType(subtypeArray.get(i).toString());
                }

                if (subjectcodeArray != null) {
                    programBean.setSubjectCode(subjectcodeArray.get(i).toString());
                }

                if (subjectnameArray != null) {
                    programBean.setSubjectName(subjectnameArray.get(i).toString());
                }

                if (channelcodeArray != null) {
                    programBean.setChannelCode(channelcodeArray.get(i).toString());
                }

                if (programcodeArray != null) {
                    programBean.setProgramCode(programcodeArray.get(i).toString());
                }

                if (starttimeArray != null) {
                    programBean.setStartTime(starttimeArray.get(i).toString());
                }

                if (endtimeArray != null) {
                    programBean.setEndTime(endtimeArray.get(i).toString());
                }

                if (ratingidArray != null) {
                    programBean.setRatingId(ratingidArray.get(i).toString());
                }

                if (cpcodeArray != null) {
                    programBean.setCpCode(cpcodeArray.get(i).toString());
                }

                if (postfilelistArray != null) {
                    programBean.setPostFileList(postfilelistArray.get(i).toString());
                }

                if (seriesnumArray != null) {
                    programBean.setSeriesNum(seriesnumArray.get(i).toString());
                }

                if (actorArray != null) {
                    programBean.setActor(actorArray.get(i).toString());
                }

                if (genreArray != null) {
                    programBean.setGenre(genreArray.get(i).toString());
                }

                if (subgenreArray != null) {
                    programBean.setSubGenre(subgenreArray.get(i).toString());
                }

                if (releasedateArray != null) {
                    programBean.setReleaseDate(releasedateArray.get(i).toString());
                }

                if (elapsedtimeArray != null) {
                    programBean.setElapsedTime(elapsedtimeArray.get(i).toString());
                }

                if (prevuecodeArray != null) {
                    programBean.setPrevueCode(prevuecodeArray.get(i).toString());
                }

                if (countrynameArray != null) {
                    programBean.setCountryName(countrynameArray.get(i).toString());
                }

                if (directorArray != null) {
                    programBean.setDirector(directorArray.get(i).toString());
                }

                if (toppickArray != null) {
                    programBean.setTopPick(toppickArray.get(i).toString());
                }

                if (contentnameArray != null) {
                    programBean.setContentName(contentnameArray.get(i).toString());
                }

                if (channelnameArray != null) {
                    programBean.setChannelName(channelnameArray.get(i).toString());
                }

                if (mediaserviceArray != null) {
                    programBean.setMediaService(mediaserviceArray.get(i).toString());
                }

                if (markfilenameArray != null) {
                    programBean.setMarkFileName(markfilenameArray.get(i).toString());
                }

                if (favoriteArray != null) {
                    programBean.setIsFavorite(favoriteArray.get(i).toString());
                }
                // Appending keeps the entries of earlier pages, so load-more grows the grid
                // instead of replacing it.
                mSearchServerProgramList.add(programBean);
            }
        } catch (Exception e) {
            LogEx.error(TAG,e.getMessage());
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration made in
        // onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.refreshLayout:
            case R.id.rl_empty:
            case R.id.search_vod_gv:
                LogEx.debug(TAG,"onTouch");
                if (event.getAction() == MotionEvent.ACTION_DOWN&& !(v instanceof EditText)) {
                    hideSoftInput();
                }
                break;
        }
        return false;
    }
    /**
     * Ends both refresh indicators, rebinds the grid, and shows either the grid or the empty view
     * depending on whether the shared list holds any entries.
     */
    private void setListResultViews() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (mRecycleViewAdapter!=null){
            mRecycleViewAdapter.notifyDataSetChanged();
        }
        if (mSearchServerProgramList.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Binds the fragment's shared result list by reference, so changes to mSearchServerProgramList
     * show up after notifyDataSetChanged. The constructor also fills the fragment's mInflater.
     */
    class VODGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private ArrayList<VodProgramBean> programBeanArrayList;
        public VODGridViewAdapter(Context context, ArrayList<VodProgramBean> programList){
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = context;
            programBeanArrayList = programList;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HorizontalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_vod_item_layout,null));
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HorizontalViewHolder) holder).setProgramInfoView(programBeanArrayList.get(position));
        }
        @Override
        public long getItemId(int position) {
            // The position in the list serves as the item id.
            return position;
        }
        @Override
        public int getItemCount() {
            // A null list is reported as zero items rather than failing.
            return programBeanArrayList != null ? programBeanArrayList.size():0;
        }
        class HorizontalViewHolder extends RecyclerView.ViewHolder {
            ConstraintLayout flayoutList;
            ImageView imgVideoList;
            TextView txtTitleList;
            RelativeLayout rlSelectLayout;
            ImageView imgOprationMulitScreen;
            public HorizontalViewHolder(View view) {
                super(view);
                flayoutList = (ConstraintLayout) view.findViewById(R.id.horizonal_item_view);
                imgVideoList = (ImageView) view.findViewById(R.id.poster_img);
                txtTitleList = (TextView) view.findViewById(R.id.title_txt);
                rlSelectLayout = (RelativeLayout) view.findViewById(R.id.rl_del_selected1);
                imgOprationMulitScreen = (ImageView) view.findViewById(R.id.img_del_selected1);
                ViewUtils3.adaptView(flayoutList);
                ViewUtils3.adaptView(txtTitleList);
                ViewUtils3.adaptView(imgVideoList);
                ViewUtils3.adaptView(rlSelectLayout);
                ViewUtils3.adaptView(imgOprationMulitScreen);
                ViewUtils3.adaptView(view.findViewById(R.id.img_rlayout1));
                ViewUtils3.adaptView(view.findViewById(R.id.rating_rl1));
            }
            /**
             * Binds one result in one of two modes. In multi-screen mode the select overlay is
             * shown and handles taps. Otherwise the overlay is hidden and a poster tap opens a
             * detail page. Both modes then set the title, its skin color and the poster image.
             */
            private void setProgramInfoView(final VodProgramBean vod) {
                if (mIsForMulitScreen){
                    rlSelectLayout.setVisibility(View.VISIBLE);
                    if (!mIsForSmallMulitScreen) {
                        rlSelectLayout.setBackgroundColor(_mActivity.getResources().getColor(R.color.search_vod_select_bg));
                    }else {
                        rlSelectLayout.setBackgroundColor(_mActivity.getResources().getColor(com.tuya.ota.R.color.transparent));
                    }
                    rlSelectLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps within 500 ms of the last accepted tap are dropped. A program
                            // type of "1" is reported directly to the listener. Any other type
                            // opens the episode popup instead.
                            if (!operationTimeLimit(500)){
                                if (TextUtils.equals(vod.getProgramType(), "1")) {
                                    if (mMulitScreenVODListenr!=null){
                                        mMulitScreenVODListenr.onMulitScreenVodSelected(vod);
                                    }
                                } else {
                                    // An open popup is dismissed and its animation stopped before
                                    // a new popup is created for this item.
                                    if (mPopView != null) {
                                        mPopView.dismiss();
                                        mPopView = null;
                                        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                                            mAnimationDrawable.stop();
                                        }
                                    }
                                    mImgLoading.setVisibility(View.VISIBLE);
                                    if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
                                        mAnimationDrawable.start();
                                    }
                                    // The popup reports back through listener below.
                                    // onEpisodesLoaded hides the loader and shows the popup, and
                                    // onEpisodesLoadFailed hides the loader and dismisses it.
                                    mPopView = new SearchSeriesEpisodesMulitiScreenView(_mActivity,mRecycleView,mIsForSmallMulitScreen, vod,listener);
                                }
                            }
                        }
                    });
                    // The icon shows delete when the item is already in the MulitScreenManager
                    // selection and add otherwise. The EmptyFlagBean event rebinds items so that
                    // this check runs again.
                    if (    MulitScreenManager.getInstance().isSelected(MulitScreenManager.createItem(vod))){
                        imgOprationMulitScreen.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.multiscreen_delete_blue));
                        _mActivity.dynamicAddSkinEnableView(imgOprationMulitScreen, "src", R.drawable.multiscreen_delete_blue);
                    }else {
                        imgOprationMulitScreen.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.morescreen_icon_add_vod));
                        _mActivity.dynamicAddSkinEnableView(imgOprationMulitScreen, "src", R.drawable.morescreen_icon_add_vod);
                    }
                }else {
                    imgVideoList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps within 500 ms of the last accepted tap are dropped. Type "1"
                            // opens a movie page by program code. Type "14" opens a series page
                            // with the program code and column code as arguments. Any other type
                            // does nothing. Navigation goes out as a FragmentTarget event rather
                            // than a direct transaction.
                            if (!operationTimeLimit(500)) {
                                if (!mIsForMulitScreen) {
                                    hideSoftInput();
                                    if (TextUtils.equals(vod.getProgramType(), "1")) {
                                        FragmentTarget event = new FragmentTarget();
                                        event.setToFragment(DetailMovieFragment.newInstance(vod.getProgramCode()));
                                        EventBus.getDefault().post(event);
                                    } else if (TextUtils.equals(vod.getProgramType(), "14")) {
                                        DetailSeriesFragment detilSerieseFragment = new DetailSeriesFragment();
                                        Bundle args = new Bundle();
                                        args.putString("programcode", vod.getProgramCode());
                                        args.putString("columncode", vod.getColumnCode());
                                        detilSerieseFragment.setArguments(args);
                                        FragmentTarget event = new FragmentTarget();
                                        event.setToFragment(detilSerieseFragment);
                                        EventBus.getDefault().post(event);
                                    }
                                }

                            }
                        }
                    });
                    rlSelectLayout.setVisibility(View.GONE);
                }
                String strProgramName = vod.getContentName();
                if (!TextUtils.isEmpty(strProgramName)) {
                    txtTitleList.setText(strProgramName);
                } else {
                    // An empty or null name shows a single space.
                    txtTitleList.setText(" ");
                }
                if (mIsForSmallMulitScreen){
                    txtTitleList.setTextColor(SkinManager.getInstance().getColor(R.color.search_small_color));
                    _mActivity.dynamicAddSkinEnableView(txtTitleList, "textColor", R.color.search_small_color);
                } else {
                    txtTitleList.setTextColor(SkinManager.getInstance().getColor(R.color.account_text_color));
                    _mActivity.dynamicAddSkinEnableView(txtTitleList, "textColor", R.color.account_text_color);
                }
                // The poster URL is picked from the bean's poster file list by
                // DensityUtil2.getPosterUrl.
                String strPosterURL = DensityUtil2.getPosterUrl(5, vod.getPosterFileList());
                // Skips the image load once the activity is finishing. The cast assumes the
                // adapter's context is an Activity, which holds because initData passes
                // _mActivity.
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    ImageLoader.with(mContext)
                            .load(strPosterURL)
                            .placeholder(R.drawable.default_video_thumb)
                            .error(R.drawable.default_video_thumb)
                            .crossFade(300)
                            .into(imgVideoList);
                }
                flayoutList.setVisibility(View.VISIBLE);
            }
            /**
             * Callbacks given to every episode popup. They control the loading animation and the
             * popup's visibility, and they pass the show and hide events on to the fragment's
             * IMulitScreenVOD listener.
             */
            SearchSeriesEpisodesMulitiScreenView.IVODMulitiScreenOption listener = new SearchSeriesEpisodesMulitiScreenView.IVODMulitiScreenOption() {
                @Override
                public void onEpisodesLoaded() {
                    if (mAnimationDrawable != null &&mAnimationDrawable.isRunning()) {
                        mAnimationDrawable.stop();
                    }
                    mImgLoading.setVisibility(View.GONE);
                    if (mPopView!=null){
                        mPopView.show(mRecycleView);
                    }
                }
                @Override
                public void onEpisodesLoadFailed() {
                    if (mAnimationDrawable != null &&mAnimationDrawable.isRunning()) {
                        mAnimationDrawable.stop();
                    }
                    mImgLoading.setVisibility(View.GONE);
                    // A failed load dismisses the popup, but the reference stays until the next
                    // selection replaces it.
                    if (mPopView != null) {
                        mPopView.dismiss();
                    }
                }
                @Override
                public void onShowMulitScreen() {
                    if (mMulitScreenVODListenr!=null){
                        mMulitScreenVODListenr.onMulitScreenShow();
                    }
                }
                @Override
                public void onHideMulitScreen() {
                    if (mMulitScreenVODListenr!=null){
                        mMulitScreenVODListenr.onMulitScreenHide();
                    }
                }
            };
        }
    }
    /**
     * Does nothing while a request is running. That request's setListResultViews then ends the
     * pull-down indicator.
     */
    private void refreshPage() {
        if (!mIsLoading) {
            querySearchData();
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        if (mPopView != null) {
            mPopView.dismiss();
        }
        return false;
    }
    /**
     * Returns true, meaning the action is blocked, when less than or equal to limitTime ms has
     * passed since the last accepted action. Only accepted actions move the timestamp. For
     * example, with a tap accepted at 1000 ms, a tap at 1400 ms gives 400 ≤ 500 and is blocked,
     * with the timestamp staying at 1000. A tap at 1501 ms gives 501 and is accepted, and the
     * timestamp becomes 1501.
     */
    private boolean operationTimeLimit(int limitTime) {
        boolean operateFlag = false;
        long lCurOperateTime = System.currentTimeMillis();
        if (lCurOperateTime - mLastClickTime <= limitTime) {
            operateFlag = true;
            LogEx.info("IptvApp", "Operate limit,less than " + limitTime + "(ms)!");
        } else {
            mLastClickTime = lCurOperateTime;
            operateFlag = false;
        }
        return operateFlag;
    }
 /**
  * Stores the receiver for multi-screen events. Passing null stops further callbacks, since every
  * caller checks for null.
  */
 public void setIMlitScreenVOD(IMulitScreenVOD listener) {
        mMulitScreenVODListenr = listener;
    }
 /**
  * Multi-screen callbacks. onMulitScreenVodSelected fires when the overlay of a type "1" item is
  * tapped. The show and hide methods are forwarded from the episode popup's callbacks.
  */
 interface  IMulitScreenVOD{
        void onMulitScreenShow();
        void onMulitScreenVodSelected(VodProgramBean programBean);
        void onMulitScreenHide();
    }
}
