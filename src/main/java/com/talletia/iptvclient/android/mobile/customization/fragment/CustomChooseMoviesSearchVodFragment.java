/*
 * Shows a three-column grid of video search results for the current condition and lets the user
 * mark or unmark movies in a grandparent CustomChooseMoviesFragment. onCreate picks one of two
 * back ends for the fragment's whole life: a search server when the login info holds a
 * Search_Server_IP, otherwise the EPG server. In server mode a SearchVoDList holds the results and
 * loads missing pages on demand while getView binds cells. In EPG mode 15-item pages are appended
 * to mSearchEPGVodList whenever scrolling stops at the bottom, and the parsed JSON advances
 * mCurrentPage. Both paths end in setListResultViews, which switches between the grid and the
 * empty view, and pull-to-refresh restarts the search.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;
import com.talletia.iptvclient.android.mobile.search.helper.SearchDataFromEPGServerHelper;
import com.talletia.iptvclient.android.mobile.search.helper.SearchVoDList;
import com.talletia.iptvclient.common.video.PosterFileType;
import com.talletia.iptvclient.common.video.VoD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.BitmapUtils;
import unnamed.StringUtils;
import unnamed.ServerConfig;
import unnamed.SearchEPGBean;
import unnamed.DensityUtil;
import unnamed.BlockChecker;
import unnamed.SearchServerListRequest;
import unnamed.LoginInfoHelper;
import unnamed.ItemHolder;
import unnamed.ViewUtils;
import unnamed.ImageLoader;

/**
 * The lifecycle order matters: onCreate sets the back-end flag, onCreateView binds views and adds
 * the scroll listener that depends on that flag, and onActivityCreated builds the list and adapter
 * before the first search, so setCondition must be called before onActivityCreated.
 */
public class CustomChooseMoviesSearchVodFragment extends SupportFragment {
    /**
     * Page size sent to the EPG helper; convertJsonToBeanList treats a page of fewer than a
     * literal 15 rows as the last one, so changing this value alone shifts that test.
     */
    private final int DEFAULT_NUM_PAGE = 15;
    /**
     * Set by the VodGridAdapter constructor and used by getView to inflate each row.
     */
    LayoutInflater mInflater = null;
    public static final String LOG_TAG = "CustomChooseMoviesSearchVodFragment";
    private GridView mVODGridView;
    private VodGridAdapter mVODGridViewAdapter;

    public static LinearLayout head;

    private RelativeLayout mRlEmptyView;
    private SmartRefreshLayout mRefreshLayout;
    // 这里是根据场景需要来调整
    private int mImgWidth;
    private int mImgHeight;
    /**
     * Time in milliseconds of the last accepted poster tap, read and updated only by
     * operationTimeLimit.
     */
    private long mLastClickTime = 0;
    private boolean mIsRefresh = false;
    private boolean mIsContentReturn = false;
    /**
     * Created only in search-server mode, and anew on every getSearchDataFromSearchServer call; it
     * stays null in EPG mode.
     */
    private SearchVoDList mSearchVodList;
    private static final String DEAUFLT_PAGE_NUMBER = "15";
    /**
     * Reread from config each time an ItemViewHolder is built; decides whether fillVodItem may
     * replace a blocked item's title.
     */
    private boolean isShowBlockTitle = false;
    /**
     * Fixed request fields that initData copies into mSearchServerListReq in search-server mode.
     */
    public static final String SORTTYPE = "4";
    public static final String SUBTYPE = "1|14";
    public static final String FILTERTYPE = "2|5";
    public static final String MEDIASERVICES = "34";
    /**
     * The search text; it is read each time a request is built, so a new value takes effect on the
     * next search or refresh.
     */
    private String mCondition;
    private SearchServerListRequest mSearchServerListReq;
    private LinearLayout mLlNoContent;
    private TextView mNoContentTip;
    /**
     * Accumulates EPG results across pages; created only in EPG mode, so it stays null when the
     * search server is used.
     */
    private ArrayList<SearchEPGBean> mSearchEPGVodList;
    /**
     * Next EPG page to request, starting at 1; convertJsonToBeanList sets it to 0 once a short
     * page arrives, and the scroll loader then stops requesting.
     */
    private int mCurrentPage = 1;
    /**
     * Decided once in onCreate; every later choice between the two back ends reads this flag.
     */
    private boolean mIsSearchServerExist = false;
    /**
     * True while the grid is touched or flung, so a bottom-of-list load waits until scrolling
     * stops.
     */
    private boolean mBusy = false;
    /**
     * Set before each request and cleared in its callback; it keeps the scroll loader and
     * pull-to-refresh from starting a second request.
     */
    private boolean mIsLoading = false;
    /**
     * Together with INT_SEARCH_IMAGE_WIDTH this gives a poster width of 114 px for every 480 px of
     * screen width.
     */
    private static final int INT_DEFAULT_SCREEN_WIDTH = 480;
    private static final int INT_SEARCH_IMAGE_WIDTH = 114;
    private ArrayList<VoD> mListVideoSelected = new ArrayList<>();

    /**
     * Stores the text to search for; it must be set before onActivityCreated, which runs the first
     * search.
     */
    public void setCondition(String strCondition) {
        mCondition = strCondition;
    }

    /**
     * SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard
     * opens, so the grid layout does not shift.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Window window = _mActivity.getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    /**
     * An empty or absent Search_Server_IP leaves the flag false, which selects the EPG path for
     * every later step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String strSearchServerIP = LoginInfoHelper.getValue("Search_Server_IP");
        if (!TextUtils.isEmpty(strSearchServerIP)) {
            mIsSearchServerExist = true;
        }
        LogEx.debug(LOG_TAG, "strSearchServerIP is exit=" + mIsSearchServerExist);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.search_vod_fragment, container, false);
        // Forces software rendering for this view tree instead of hardware acceleration.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bindViews(v);
        return v;
    }

    /**
     * initData must run first: it creates the EPG list or the server request that getSearchDate
     * reads, and it needs the grid that onCreateView bound.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        getSearchDate();
    }

    /**
     * Starts a fresh search. In EPG mode the page counter goes back to 1 and old rows are cleared
     * and the grid redrawn first, so the new first page is not appended after stale results; in
     * server mode a new SearchVoDList replaces the old one.
     */
    private void getSearchDate() {
        if (mIsSearchServerExist) {
            getSearchDataFromSearchServer();
        } else {
            mCurrentPage = 1;
            mSearchEPGVodList.clear();
            if (null != mVODGridViewAdapter) {
                mVODGridViewAdapter.notifyDataSetChanged();
            }
            getSearchDataFromEPGServer();
        }
    }

    /**
     * All request fields except the key were set once in initData. Only page 1 is loaded here;
     * later pages arrive through ensurePageLoaded as getView meets unloaded items.
     */
    private void getSearchDataFromSearchServer() {
        mIsLoading = true;
        mSearchServerListReq.setSearchKey(mCondition);
        mSearchVodList = new SearchVoDList(mSearchServerListReq);

        mSearchVodList.loadPage(1, new SearchVoDList.OnVodListBySearchServerReturnListener() {
            @Override
            public void onVodListResult(int iReturnCode, String strErrorMsg) {
                LogEx.debug("Search",
                        "iReturnCode: " + iReturnCode + " , strErrorMsg: " + strErrorMsg);
                mIsLoading = false;
                // A non-zero return code is only logged; the views are still updated so the
                // refresh spinner stops and the empty view appears when no hits are known.
                if (iReturnCode != 0) {
                    LogEx.warn("Search", "error.");
                }
                mIsRefresh = true;
                mIsContentReturn = true;
                setListResultViews(mIsRefresh);
                if (null != mVODGridViewAdapter) {
                    mVODGridViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Besides binding views this wires pull-to-refresh; the bottom-scroll loader is added only in
     * EPG mode, because the server list pages itself from getView.
     */
    private void bindViews(View v) {
        mVODGridView = (GridView) v.findViewById(R.id.search_vod_gv);
        ViewUtils.adaptView(mVODGridView);
        mRefreshLayout = (SmartRefreshLayout)v.findViewById(R.id.refreshLayout);
        mRlEmptyView = (RelativeLayout) v.findViewById(R.id.rl_empty);
        ViewUtils.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);
        // Custom header and footer drawn by the refresh layout during pull-to-refresh and
        // load-more.
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil.dip2px(_mActivity,_mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        if (!mIsSearchServerExist) {
            mVODGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Set by onScroll once the last row is visible and consumed by the next
                // scroll-state change.
                boolean atBottom = false;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            mBusy = false;
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            mBusy = true;
                            break;
                        case SCROLL_STATE_FLING:
                            mBusy = true;
                            break;
                        default:
                            break;
                    }

                    // Loads only when scrolling has stopped at the bottom with no request in
                    // flight; a fling ending on the last row reports FLING and then IDLE, and the
                    // IDLE call triggers the load.
                    if (!mBusy && atBottom && !mIsLoading) {
                        // A page counter of 0 means the last page was already received, so no
                        // request is made.
                        if (mCurrentPage != 0) {
                            LogEx.debug(LOG_TAG, "mCurrentPage=" + mCurrentPage);
                            getSearchDataFromEPGServer();
                        }
                        // Reset so the same bottom position does not trigger again until onScroll
                        // reports it anew.
                        atBottom = false;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    // Counts adapter items, which are rows of three; with 5 rows, a first visible
                    // row of 3 plus 2 visible rows gives 5 and marks the bottom.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount)
                            && totalItemCount > 0) {
                        atBottom = true;
                    }
                }
            });
        }

        // Pull-to-refresh reruns the whole search through refreshPage.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshPage();
            }
        });
    }


    /**
     * @Description: (搜索EPG数据)
     */
    private void getSearchDataFromEPGServer() {
        // Requests page mCurrentPage of DEFAULT_NUM_PAGE items; a new helper is built on each call
        // with the current condition.
        SearchDataFromEPGServerHelper queryEPGDatahelper = new SearchDataFromEPGServerHelper(_mActivity, mCondition, "0");
        LogEx.debug(LOG_TAG, "queryDataFromEPGServer fro page=" + mCurrentPage);
        mIsLoading = true;
        queryEPGDatahelper.queryData(DEFAULT_NUM_PAGE, mCurrentPage, new SearchDataFromEPGServerHelper.onDataReturnListener() {

            @Override
            public void onSuccess(String strJson) {
                LogEx.error(LOG_TAG, "queryDataFromEPGServer onDataReturn data=" + strJson);
                // Parsing also advances or zeroes mCurrentPage, and it happens before mIsLoading
                // is cleared, so the next load always sees the updated page number.
                List<SearchEPGBean> tempEpgVodBeanList = convertJsonToBeanList(strJson);
                // Appends rather than replaces, so pages accumulate; only getSearchDate clears the
                // list.
                mSearchEPGVodList.addAll(tempEpgVodBeanList);
                mIsLoading = false;
                mIsRefresh = true;
                mIsContentReturn = true;
                setListResultViews(mIsRefresh);

                if (null != mVODGridViewAdapter) {
                    mVODGridViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int iErrorCode, String errorMsg) {
                LogEx.error(LOG_TAG, "onFailDataReturn errorcode=" + iErrorCode + ",errormsg="
                        + errorMsg);
                // On failure the list and page counter are left as they were, so the next bottom
                // scroll asks for the same page again.
                mIsRefresh = true;
                mIsContentReturn = true;
                mIsLoading = false;
                setListResultViews(mIsRefresh);
            }
        });
    }

    /**
     * The adapter is created in both branches; EPG mode also creates the result list, while server
     * mode builds the request with its fixed fields.
     */
    private void initData() {
        if (!mIsSearchServerExist) {
            mSearchEPGVodList = new ArrayList<SearchEPGBean>();
            mVODGridViewAdapter = new VodGridAdapter(_mActivity);
            mVODGridView.setAdapter(mVODGridViewAdapter);
        } else {
            mSearchServerListReq = new SearchServerListRequest("0",
                    _mActivity.getResources().getString(R.string.search_language_type));
            mSearchServerListReq.setFilterType(FILTERTYPE);
            // The search type is "0" only when config SearchType_Chinese equals "1"; a missing or
            // any other value gives "2".
            if (ConfigMgr.readConfig("SearchType_Chinese") != null) {
                if (ConfigMgr.readConfig("SearchType_Chinese").equals("1")) {
                    mSearchServerListReq.setSearchType("0");
                } else {
                    mSearchServerListReq.setSearchType("2");
                }
            } else {
                mSearchServerListReq.setSearchType("2");
            }
            mSearchServerListReq.setSortType(SORTTYPE);
            mSearchServerListReq.setSubType(SUBTYPE);
            mSearchServerListReq.setPageSize(DEAUFLT_PAGE_NUMBER);
            mSearchServerListReq.setExtraCondition("");
            mSearchServerListReq.setMediaServices(MEDIASERVICES);
            mVODGridViewAdapter = new VodGridAdapter(_mActivity);
            mVODGridView.setAdapter(mVODGridViewAdapter);
        }
    }

    /**
     * Converts a server VoD into the bean the grandparent fragment stores; the rating is the
     * rating id, falling back to the star level when the id is empty, and the image is the mobile
     * ordinary poster.
     */
    private CustomMagazineMovie vodParseToCustomMagazineMovie(VoD vod) {
        CustomMagazineMovie bean = new CustomMagazineMovie();
        bean.setColumncode(vod.getColumnCode());
        bean.setProgramCode(vod.getProgramCode());
        bean.setProgramType(vod.getProgramType());
        bean.setProgramName(vod.getProgramName());
        bean.setAccount(ContextUserIdHelper.getUserId(_mActivity));
        bean.setImgURL(vod.getPosterFile(PosterFileType.TYPE_POSTER_MOBILE_ORDINARY));
        bean.setProgramRating(TextUtils.isEmpty(vod.getRatingId()) ? vod.getStarLevel() : vod.getRatingId());
        return bean;
    }

    /**
     * EPG results carry fewer fields: no column code is set, the rating is fixed at "1", and the
     * image URL is the raw item StringUtils.getSplitItem returns for index 3 of the ';'-separated
     * poster list, without the host prefix getView adds.
     */
    private CustomMagazineMovie searchEPGBeanToCustomMagazineMovie(SearchEPGBean searchEPGBean) {
        CustomMagazineMovie bean = new CustomMagazineMovie();
        bean.setProgramCode(searchEPGBean.getProgramCode());
        bean.setProgramType(searchEPGBean.getProgramType());
        bean.setProgramName(searchEPGBean.getProgramName());
        bean.setAccount(ContextUserIdHelper.getUserId(_mActivity));
        String strPosterURL = StringUtils.getSplitItem(searchEPGBean.getPosterList(), ";", 3);
        bean.setProgramRating("1");
        bean.setImgURL(strPosterURL);
        return bean;
    }

    /**
     * Called after every load in either mode; it ends both the refresh and load-more animations
     * before choosing which view to show.
     */
    private void setListResultViews(boolean isSuccess) {
        LogEx.debug(LOG_TAG, "setListBanViews");
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (mIsSearchServerExist) {
            // In server mode emptiness is judged by the server's total hit count, not by how many
            // items are loaded.
            if (mSearchVodList.getTotalHits() == 0) {
                mRlEmptyView.setVisibility(View.VISIBLE);
                mVODGridView.setVisibility(View.GONE);
            } else {
                mRlEmptyView.setVisibility(View.GONE);
                mVODGridView.setVisibility(View.VISIBLE);
            }
            // Load-more is marked finished because server paging runs through ensurePageLoaded in
            // getView, not through the footer.
            mRefreshLayout.setLoadmoreFinished(true);
        } else {
            // In EPG mode an empty accumulated list shows the empty view, which also happens when
            // the first page fails.
            if (mSearchEPGVodList.size() == 0) {
                mRlEmptyView.setVisibility(View.VISIBLE);
                mVODGridView.setVisibility(View.GONE);
            } else {
                mRlEmptyView.setVisibility(View.GONE);
                mVODGridView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * A pull while a request is in flight starts nothing new; the spinner still stops when that
     * request's callback reaches setListResultViews.
     */
    private void refreshPage() {
        if (!mIsLoading) {
            getSearchDate();
        }
    }

    /**
     * @param limitTime
     * @Description: 快速操作时间限制
     */
    private boolean operationTimeLimit(int limitTime) {
        // Returns true, meaning reject, when called within limitTime ms of the last accepted call;
        // only accepted calls move mLastClickTime. With 500: taps at 1000, 1300 and 1600 ms give
        // accept, reject (300 ≤ 500) and accept (600 > 500 since 1000).
        long lCurOperateTime = System.currentTimeMillis();
        if ((lCurOperateTime - mLastClickTime) <= limitTime) {
            LogEx.info("UseeTv", "Operate limit,less than " + limitTime + "(ms)!");
            return true;
        } else {
            mLastClickTime = lCurOperateTime;
            return false;
        }
    }

    /**
     * Parses one EPG page in which every field is a parallel array indexed by result; empty input,
     * a non-zero ErrorCode or any parse error yields an empty list and leaves mCurrentPage as it
     * was.
     */
    private List<SearchEPGBean> convertJsonToBeanList(String s) {
        List<SearchEPGBean> tempSearchEPGList = new ArrayList<SearchEPGBean>();
        if (TextUtils.isEmpty(s)) {
            LogEx.warn(LOG_TAG, "convertJsonToBeanList for Json String is null!");
            return tempSearchEPGList;
        }
        try {
            JSONObject object = new JSONObject(s);

            // A missing ErrorCode or TotalHits comes back as an empty string, which
            // Integer.parseInt rejects; the catch below then returns whatever rows were built,
            // here none.
            if (Integer.parseInt(object.optString("ErrorCode")) == 0) {
                // 获取数据
                int count = Integer.parseInt(object.optString("TotalHits"));
                JSONArray contentNameArray = object.optJSONArray("ContentName");
                JSONArray contentCodeArray = object.optJSONArray("ContentCode");
                JSONArray postFileArray = object.optJSONArray("PostFileList");
                JSONArray channelNameArray = object.optJSONArray("ChannelName");
                JSONArray programCodeArray = object.optJSONArray("ProgramCode");
                JSONArray prevueCodeArray = object.optJSONArray("PrevueCode");
                JSONArray startTimeArray = object.optJSONArray("StartTime");
                JSONArray markFileNameArray = object.optJSONArray("MarkFileName");
                JSONArray channelCodeArray = object.optJSONArray("ChannelCode");
                JSONArray endTimeArray = object.optJSONArray("EndTime");
                JSONArray contentTypeArray = object.optJSONArray("ContentType");
                JSONArray programTypeArray = object.optJSONArray("SubType");

                // When ContentCode is present its length replaces TotalHits as the row count; when
                // it is absent TotalHits is used and each missing field comes back as an empty
                // string.
                if (null != contentCodeArray && count != contentCodeArray.length()) {
                    count = contentCodeArray.length();
                }
                // 封装数据
                for (int i = 0; i < count; i++) {
                    SearchEPGBean tempSearchEPGBean = new SearchEPGBean();
                    String contentName = getStringFromJsonArray(contentNameArray, i);
                    String contentCode = getStringFromJsonArray(contentCodeArray, i);
                    String postFile = getStringFromJsonArray(postFileArray, i);
                    String channelName = getStringFromJsonArray(channelNameArray, i);
                    String programCode = getStringFromJsonArray(programCodeArray, i);
                    String preuvueCode = getStringFromJsonArray(prevueCodeArray, i);
                    String startTime = getStringFromJsonArray(startTimeArray, i);
                    String markFile = getStringFromJsonArray(markFileNameArray, i);
                    String channelCode = getStringFromJsonArray(channelCodeArray, i);
                    String endTime = getStringFromJsonArray(endTimeArray, i);
                    String contentType = getStringFromJsonArray(contentTypeArray, i);
                    String programType = getStringFromJsonArray(programTypeArray, i);
                    tempSearchEPGBean.setContentName(contentName);
                    tempSearchEPGBean.setContentCode(contentCode);
                    tempSearchEPGBean.setPostFile(postFile);
                    tempSearchEPGBean.setChannelName(channelName);
                    tempSearchEPGBean.setProgramCode(programCode);
                    tempSearchEPGBean.setPrevueCode(preuvueCode);
                    tempSearchEPGBean.setStartTime(startTime);
                    tempSearchEPGBean.setMarkFileName(markFile);
                    tempSearchEPGBean.setContentCode(channelCode);
                    tempSearchEPGBean.setEndTime(endTime);
                    tempSearchEPGBean.setContentType(contentType); // 1点播 4直播
                    tempSearchEPGBean.setSubType(programType);// 对于点播节目 子类型
                    tempSearchEPGList.add(tempSearchEPGBean);
                }
                // Example: a page of 15 rows moves mCurrentPage from 2 to 3, while a page of 7
                // rows sets it to 0, which the scroll loader reads as no more pages.
                if (count < 15) {
                    mCurrentPage = 0;
                } else {
                    mCurrentPage++;
                }
                LogEx.debug(LOG_TAG, "mCurrentPage = " + mCurrentPage);
            } else {
                LogEx.warn(LOG_TAG, "error.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempSearchEPGList;
    }

    /**
     * Returns an empty string for a null array or an index past its end, so short or absent arrays
     * never throw during parsing.
     */
    private String getStringFromJsonArray(JSONArray array, int index) {
        String strOfArray = "";
        if (array != null && index < array.length()) {
            strOfArray = array.optString(index);
        }
        LogEx.debug(LOG_TAG, "strOfArray=" + strOfArray);
        return strOfArray;
    }
    /**
     * Each adapter item is one row of three posters; row n covers results 3n to 3n+2 of whichever
     * list the current mode uses.
     */
    class VodGridAdapter extends BaseAdapter {

        public VodGridAdapter(Context context) {
            LogEx.debug(LOG_TAG, "create grid view adapter");
            // 初始化对象mInflater
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int iScreenWidth = ViewUtils.getScreenWidth();
            // Example: a 1080 px wide screen gives 1080 × 114 / 480 = 256 with integer division,
            // and a height of 256 × 3 / 2 = 384.
            mImgWidth = iScreenWidth*INT_SEARCH_IMAGE_WIDTH / INT_DEFAULT_SCREEN_WIDTH;
            mImgHeight = mImgWidth * 3 / 2;

        }

        @Override
        public int getCount() {
            if (mIsSearchServerExist) {
                // Rows are the hit count divided by three, rounded up: 7 hits give 6 / 3 + 1 = 3
                // rows, the last holding one poster.
                return (mSearchVodList != null && mSearchVodList.getTotalHits() > 0) ? (mSearchVodList.getTotalHits() - 1) / 3
                        + 1 : 0;
            } else {
                // Same rounding in EPG mode; for an empty list (−1) / 3 is 0 in Java, so one row
                // is reported and getView makes all three of its cells invisible.
                return (mSearchEPGVodList.size() - 1) / 3 + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // The row index itself stands in for the item; getView reads the result lists directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogEx.debug(LOG_TAG, "VODGridViewAdapter start, position = " + position);
            View v = convertView;
            ItemViewHolder holder;
            // Row views are inflated once and cached in an ItemViewHolder; recycled rows reuse the
            // holder, so every piece of cell state below has to be set again on each bind.
            if (null == v) {
                holder = new ItemViewHolder();
                v = mInflater.inflate(R.layout.inf_video_category_detail_new, null);
                holder.itemLayouts.add((LinearLayout) v.findViewById(R.id.video_item_fl1));
                holder.itemLayouts.add((LinearLayout) v.findViewById(R.id.video_item_fl2));
                holder.itemLayouts.add((LinearLayout) v.findViewById(R.id.video_item_fl3));
                holder.selectedMarks.add((RelativeLayout) v.findViewById(R.id.rl_del_selected1));
                holder.selectedMarks.add((RelativeLayout) v.findViewById(R.id.rl_del_selected2));
                holder.selectedMarks.add((RelativeLayout) v.findViewById(R.id.rl_del_selected3));
                holder.ratingViews.add((TextView) v.findViewById(R.id.rating_txt1));
                holder.ratingViews.add((TextView) v.findViewById(R.id.rating_txt2));
                holder.ratingViews.add((TextView) v.findViewById(R.id.rating_txt3));

                holder.posterImages.add((ImageView) v.findViewById(R.id.poster_img1));
                holder.posterImages.add((ImageView) v.findViewById(R.id.poster_img2));
                holder.posterImages.add((ImageView) v.findViewById(R.id.poster_img3));

                holder.titleViews.add((TextView) v.findViewById(R.id.title_txt1));
                holder.titleViews.add((TextView) v.findViewById(R.id.title_txt2));
                holder.titleViews.add((TextView) v.findViewById(R.id.title_txt3));
                ((TextView) v.findViewById(R.id.title_txt1)).setSingleLine(true);
                ((TextView) v.findViewById(R.id.title_txt2)).setSingleLine(true);
                ((TextView) v.findViewById(R.id.title_txt3)).setSingleLine(true);
                // The holder lists are parallel, so index i names the same cell in each of them.
                for (int i = 0; i < holder.itemLayouts.size(); i++) {
                    ViewUtils.adaptView(holder.itemLayouts.get(i));
                    ViewUtils.adaptView(holder.ratingViews.get(i));
                    ViewUtils.adaptView(holder.titleViews.get(i));
                    ViewUtils.adaptView(holder.posterImages.get(i));
                    ViewUtils.adaptView(holder.selectedMarks.get(i));
                }
                ViewUtils.adaptView(v.findViewById(R.id.img_rlayout1));
                ViewUtils.adaptView(v.findViewById(R.id.img_rlayout2));
                ViewUtils.adaptView(v.findViewById(R.id.img_rlayout3));
                ViewUtils.adaptView(v.findViewById(R.id.rating_rl1));
                ViewUtils.adaptView(v.findViewById(R.id.rating_rl2));
                ViewUtils.adaptView(v.findViewById(R.id.rating_rl3));
                ViewUtils.adaptView(v.findViewById(R.id.img_del_selected1));
                ViewUtils.adaptView(v.findViewById(R.id.img_del_selected2));
                ViewUtils.adaptView(v.findViewById(R.id.img_del_selected3));
                v.setTag(holder);
            } else {
                holder = (ItemViewHolder) v.getTag();
            }

            for (int i = 0; i < holder.itemLayouts.size(); i++) {
                // Maps cell i of this row to its result index, e.g. row 2, cell 1 gives 3 × 2 + 1
                // = 7.
                int realPosition = holder.itemLayouts.size() * position + i; // 实际的数据position
                if (mIsSearchServerExist) {
                    if (realPosition < mSearchVodList.getTotalHits()) {
                        VoD vod = mSearchVodList.getVod(realPosition);
                        // When the page holding this index is not loaded yet, ensurePageLoaded
                        // fetches it and its callback redraws the grid; until then the cell keeps
                        // whatever the recycled view showed.
                        if (vod == null) {
                            mSearchVodList.ensurePageLoaded(realPosition, new SearchVoDList
                                    .OnVodListBySearchServerReturnListener() {
                                @Override
                                public void onVodListResult(int iReturnCode, String strMsg) {
                                    if (mVODGridViewAdapter != null) {
                                        mVODGridViewAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            fillVodItem(vod, i, realPosition, holder);
                        }
                    } else {
                        // Cells past the last result stay in the layout but invisible, so the row
                        // keeps its three-column spacing.
                        holder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    int totalCount = mSearchEPGVodList.size();
                    if (realPosition < totalCount) {
                        String strProgramname = mSearchEPGVodList.get(realPosition).getProgramName();
                        holder.titleViews.get(i).setText(strProgramname);
                        LogEx.error(LOG_TAG,
                                "i=" + i + ",realPosition=" + realPosition + ",strProgramname="
                                        + strProgramname);
                        Paint paint = holder.titleViews.get(i).getPaint();
                        float fTxtvewWidth = paint.measureText(
                                String.valueOf(holder.titleViews.get(i).getText()));
                        ViewGroup.LayoutParams params = holder.posterImages.get(i).getLayoutParams();
                        // Titles narrower than the poster's layout width are drawn plainly; wider
                        // ones get a 30 px horizontal fading edge.
                        if (null != params) {
                            float fImageViewWidth = params.width;
                            holder.titleViews.get(i).setGravity(Gravity.LEFT);
                            if (fTxtvewWidth < fImageViewWidth) {
                                holder.titleViews.get(i).setHorizontalFadingEdgeEnabled(false);
                            } else {
                                holder.titleViews.get(i).setHorizontalFadingEdgeEnabled(true);
                                holder.titleViews.get(i).setFadingEdgeLength(30);
                            }
                        }
                        try {
                            // The default poster is set first, so a recycled cell does not keep
                            // the previous result's image while the real one loads or when no URL
                            // exists.
                            holder.posterImages.get(i)
                                    .setImageBitmap(
                                            BitmapUtils.scaleBitmap(mImgWidth, mImgHeight,
                                                    BitmapUtils.decodeResource(getActivity(),
                                                            R.drawable.common_default_poster), 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String strPosterURLList = mSearchEPGVodList.get(realPosition).getPosterList();
                        if (!TextUtils.isEmpty(strPosterURLList)) {
                            String strPosterURL = StringUtils.getSplitItem(strPosterURLList,";",3);
                            LogEx.debug(LOG_TAG, "strPosterURL=" + strPosterURL);
                            if (!TextUtils.isEmpty(strPosterURL)) {
                                strPosterURL = strPosterURL.trim().replace("../", "");
                                strPosterURL = strPosterURL.replace(";", "");
                                strPosterURL = "images/poster/" + strPosterURL;
                                String imgUrl = "http://"+ServerConfig.getHost()+":"+ServerConfig
                                        .getPort()+"/"+strPosterURL;
                                LogEx.debug(LOG_TAG, "imgUrl=" + imgUrl);
                                ImageLoader.with(getActivity()).load(imgUrl)
                                        .into(holder.posterImages.get(i));
                            }
                        }

                        // A new listener is set on every bind, so a recycled view always points at
                        // its current result index and its own selection mark.
                        holder.posterImages.get(i).setOnClickListener(new MovieSelectListener
                                (realPosition, holder.selectedMarks.get(i)));

                        holder.itemLayouts.get(i).setVisibility(View.VISIBLE);
                        CustomMagazineMovie bean = searchEPGBeanToCustomMagazineMovie
                                (mSearchEPGVodList.get(realPosition));

                        // The grandparent fragment, cast to CustomChooseMoviesFragment, is asked
                        // about this bean to decide whether the cell's selection mark is shown.
                        if (((CustomChooseMoviesFragment) getParentFragment()
                                .getParentFragment()).containsCertainMovie(bean)) {
                            if(((CustomChooseMoviesFragment) getParentFragment()
                                    .getParentFragment()).addOneMovie(bean)) {
                                holder.selectedMarks.get(i).setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.selectedMarks.get(i).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
            return v;
        }

        /**
         * Binds one cell for a search-server result: title, poster, selection mark and tap
         * listener, then makes the cell visible.
         */
        private void fillVodItem(VoD vod, int index, int realPosition, ItemViewHolder holder) {
            // 节目名：
            String strProgramName = vod.getProgramName();
            // 在该版本和节目分级有禁播的情况下显示禁播名称
            if (isShowBlockTitle && BlockChecker
                    .isBlocked(vod.getRatingId(), _mActivity)) {
                holder.titleViews.get(index).setText(R.string.common_blocktitle);
            } else {
                if (strProgramName == null ||
                        StringUtils.isEmpty(strProgramName)) {
                    // 如果节目名称为空，填上一个空格
                    holder.titleViews.get(index).setText(" ");
                } else {
                    holder.titleViews.get(index).setText(strProgramName);
                }
            }

            String strPosterURL = vod.getPosterFile(PosterFileType.TYPE_POSTER_MOBILE_ORDINARY);
            // With no poster URL the bundled default poster is scaled to the cell size; otherwise
            // ImageLoader fetches the URL resized to mImgWidth × mImgHeight.
            if (StringUtils.isEmpty(strPosterURL)) {
                LogEx.info(LOG_TAG, "get strPosterURL is null");
                try {
                    holder.posterImages.get(index).setImageBitmap(
                            BitmapUtils.scaleBitmap(mImgWidth, mImgHeight,
                                    BitmapUtils.decodeResource(getActivity(), R.drawable.common_default_poster),
                                    0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ImageLoader.with(getActivity()).load(strPosterURL)
                        .override(mImgWidth, mImgHeight)
                        .into(holder.posterImages.get(index));
            }

            CustomMagazineMovie bean = vodParseToCustomMagazineMovie(vod);
            if (((CustomChooseMoviesFragment) getParentFragment()
                    .getParentFragment()).containsCertainMovie(bean)) {
                if(((CustomChooseMoviesFragment) getParentFragment()
                        .getParentFragment()).addOneMovie(bean)) {
                    holder.selectedMarks.get(index).setVisibility(View.VISIBLE);
                }
            } else {
                holder.selectedMarks.get(index).setVisibility(View.INVISIBLE);
            }

            holder.posterImages.get(index).setOnClickListener(new MovieSelectListener
                    (realPosition, holder.selectedMarks.get(index)));

            holder.itemLayouts.get(index).setVisibility(View.VISIBLE);
        }

        /**
         * Holds the five views of each of the row's three cells in parallel lists, filled by
         * getView in cell order 1, 2, 3.
         */
        class ItemViewHolder extends ItemHolder {
            ArrayList<ImageView> posterImages;// 节目海报
            ArrayList<TextView> titleViews;// 标题
            ArrayList<TextView> ratingViews; // 星级
            ArrayList<LinearLayout> itemLayouts;
            ArrayList<RelativeLayout> selectedMarks;

            public ItemViewHolder() {
                posterImages = new ArrayList<ImageView>();
                titleViews = new ArrayList<TextView>();
                ratingViews = new ArrayList<TextView>();
                itemLayouts = new ArrayList<LinearLayout>();
                selectedMarks = new ArrayList<RelativeLayout>();
                // Building a holder also rereads IsShowBlockTitle from config into the
                // fragment-wide flag; only the exact value "1" turns it on.
                isShowBlockTitle =
                        "1".equals(ConfigMgr.readConfig("IsShowBlockTitle"));

            }
        }
    }

    /**
     * Toggles one result's place in the grandparent fragment's selection and shows or hides that
     * cell's mark to match.
     */
    class MovieSelectListener implements View.OnClickListener {

        private int position2;
        private RelativeLayout delSelectedView;

        public MovieSelectListener(int position, RelativeLayout rlDelSelected) {
            position2 = position;
            delSelectedView = rlDelSelected;
        }

        @Override
        public void onClick(View v) {
            // Taps arriving within 500 ms of the last accepted one are ignored.
            if (!operationTimeLimit(500)) {
                // mSearchVodList is only created when the search server is used
                VoD vod = mIsSearchServerExist ? mSearchVodList.getVod(position2) : null;
                CustomMagazineMovie bean;
                // A loaded server VoD is converted directly; otherwise the EPG result at the same
                // index is used.
                if(mIsSearchServerExist && vod != null) {
                    bean = vodParseToCustomMagazineMovie(vod);
                }else {
                    bean = searchEPGBeanToCustomMagazineMovie
                            (mSearchEPGVodList.get(position2));
                }
                // A movie the grandparent already contains is removed and its mark hidden; any
                // other is added, and the mark is shown only when addOneMovie returns true.
                if (((CustomChooseMoviesFragment) getParentFragment()
                        .getParentFragment()).containsCertainMovie(bean)) {
                    ((CustomChooseMoviesFragment) getParentFragment()
                            .getParentFragment())
                            .removeOneMovie(bean);
                    delSelectedView.setVisibility(View.GONE);
                } else {
                    if(((CustomChooseMoviesFragment) getParentFragment()
                            .getParentFragment())
                            .addOneMovie(bean)) {
                        delSelectedView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

    }

    /**
     * Lets callers redraw the grid, which rebinds every visible cell and so rereads each selection
     * mark from the grandparent fragment.
     */
    public void updateAdapterView() {
        if (null != mVODGridViewAdapter) {
            mVODGridViewAdapter.notifyDataSetChanged();
        }
    }

}
