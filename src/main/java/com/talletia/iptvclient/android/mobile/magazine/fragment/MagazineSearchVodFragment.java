/*
 * Shows on-demand search results in a paged poster grid and lets the host toggle items in and out
 * of a selection. A SearchKeywordBean on the event bus sets the keyword and calls querySearchData.
 * That method resets to page 1 and sends the request to a dedicated search server when the login
 * extras give its IP, or to EPG search otherwise. Both callbacks drop results from an older search
 * generation, parse the JSON into the one list shared with SearchVodAdapter, and end in
 * setListResultViews, which stops the refresh indicators and swaps between the grid and the empty
 * view. Pull-up loads later pages up to totalpages, pull-down restarts the search, and the host
 * supplies the selected list and a tap listener that the adapter calls at most once per 500 ms.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talletia.iptvclient.android.mobile.search.ui.SearchSeriesEpisodesMulitiScreenView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.DensityUtil2;
import unnamed.ImageLoader;
import unnamed.ItemHolder;
import unnamed.LoginInfoHelper;
import unnamed.MagazineVodBean;
import unnamed.SearchKeywordBean;
import unnamed.ViewUtils3;
import unnamed.VodProgramBean;

/**
 * 点播搜索结果页面
 */
public class MagazineSearchVodFragment extends SupportFragment implements View.OnTouchListener {
    public static final String TAG = "SearchVodFragment";
    /**
     * Poster width in pixels for a 480-pixel-wide reference screen; the adapter scales it by the
     * real screen width.
     */
    private static final int INT_SEARCH_IMAGE_WIDTH = 114;
    private static final int INT_DEFAULT_SCREEN_WIDTH = 480;
    /**
     * Page size sent as numperpage and also the cap on rows parsed from each response; it is kept
     * as a string and parsed with Integer.valueOf wherever a number is needed.
     */
    private static final String DEFAULT_PAGE_NUMBER = "15";
    /**
     * Callback the host registers through setVodItemClickListener; it receives the bean whose
     * overlay was tapped, after the 500 ms repeat guard lets the tap through.
     */
    interface IVodItemClick{
        void onVodItemClick(VodProgramBean vod);
    }
    private RelativeLayout mRlayoutSearchVod;
    private GridView mVODGridView;
    private RelativeLayout mRlEmptyView;
    private SearchSeriesEpisodesMulitiScreenView mPopView;
    private SearchVodAdapter mVODGridViewAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private LayoutInflater mInflater = null;
    /**
     * Time in milliseconds of the last accepted tap; only operationTimeLimit updates it.
     */
    private long mLastClickTime=0;
    /**
     * Current keyword, set only from a non-empty SearchKeywordBean and reused by load-more and
     * pull-to-refresh.
     */
    private String mStrCondition = "";
    /**
     * Written by every VodItemHolder constructor from the IsShowBlockTitle config value; when
     * true, items with a blocked rating show a generic title.
     */
    private boolean mIsShowBlockTitle = false;
    /**
     * 1-based page sent as pageno: querySearchData resets it to 1, load-more raises it, and a
     * failed later page lowers it again.
     */
    private int mCurrentPage = 1;//点播EPG初始页

    private int mImgWidth;
    private int mImgHeight;

    /**
     * True from the start of a request until a callback of the current generation finishes;
     * load-more and pull-to-refresh do nothing while it is set.
     */
    private boolean mIsLoading = false;
    /**
     * Bumped on each new search. Callbacks carry the value they started with and return early when
     * it no longer matches, so a slow response for an old keyword cannot append rows to the new
     * list.
     */
    private int mSearchGeneration = 0;
    /**
     * When non-empty, requests go to the dedicated search server instead of EPG search; it is read
     * once in onCreate.
     */
    private String mStrSearchServerIP = "";
    private String mStrSearchServerPort = "";
    /**
     * Page count from the last parsed response; it bounds how far load-more goes.
     */
    private int mTotalPages = 1;
    /**
     * One list shared by reference with the adapter: page 1 clears it and each later page appends
     * to it.
     */
    private ArrayList<VodProgramBean> mSearchServerProgramList = new ArrayList<VodProgramBean>();
    private ImageView mImgLoading;

    /**
     * Items already chosen by the host; isSelected iterates over it every time a row binds.
     */
    private ArrayList<MagazineVodBean> mlistMagazineVods;
    private AnimationDrawable mAnimationDrawable;
    private IVodItemClick mVodItemClickListenr;
    View mview;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Address comes from the login extras; an empty IP sends every query down the EPG path.
        mStrSearchServerIP = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        mStrSearchServerPort = LoginInfoHelper.getLoginExtraStatic("Search_Server_Port");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mview = inflater.inflate(R.layout.magazine_search_vod_fragment, container, false);
        bindViews(mview);
        return mview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy; keyword events arriving in between start
        // a new search on the main thread.
        EventBus.getDefault().register(this);

        Window window = _mActivity.getWindow();
        if(null!=window){
            // Showing the soft keyboard leaves this window's layout unresized and unshifted.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        // Must follow bindViews, which creates the grid, and precede any search, because the query
        // methods call the adapter's notifyDataSetChanged.
        initData();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordBean event) {
        // Empty keywords are ignored, so the previous keyword and results stay in place.
        if(!TextUtils.isEmpty(event.getKeyWords())){
            mStrCondition = event.getKeyWords();
            querySearchData();
        }
    }



    /**
     * Lets the host redraw the add/remove icons after changing its selected list, without querying
     * again.
     */
    public void notifyDataChange(){
        if(null!=mVODGridViewAdapter){
            mVODGridViewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The list is stored by reference, so later changes by the host appear after notifyDataChange.
     */
    public void setMagazineVods(ArrayList<MagazineVodBean> list){
        mlistMagazineVods = list;
    }
    private void querySearchData(){
        // Starts a fresh search at page 1. The new generation makes in-flight callbacks ignore
        // themselves, and load-more is re-enabled in case the previous search reached its last
        // page.
        mCurrentPage = 1;
        mSearchGeneration++;
        mRefreshLayout.setLoadmoreFinished(false);
        if (!TextUtils.isEmpty(mStrSearchServerIP)) {
            sdkQuerySearchVodFromSearchServer();
        } else {
            sdkQuerySearchVodFromEPGServer();
        }
    }

    /**
     * 业务接口、第三方点播搜索服务器获取点播结果
     */
    private void sdkQuerySearchVodFromSearchServer() {
        // With no keyword, only the refresh spinner is stopped; no request is made and mIsLoading
        // is left unchanged.
        if (!TextUtils.isEmpty(mStrCondition)) {
            this.mIsLoading = true;
            if (mSearchServerProgramList != null) {
                // Page 1 empties the shared list and redraws at once, so old results disappear
                // while the request runs; later pages keep the existing rows and append to them.
                if (this.mCurrentPage == 1) {
                    mSearchServerProgramList.clear();
                    mVODGridViewAdapter.notifyDataSetChanged();
                }
            }
            HashMap<String, String> mSearchVODParam = new HashMap<>();

            mSearchVODParam.put("condition",mStrCondition);

            mSearchVODParam.put("conditiontype", "16|17|18");
            //中文搜索键盘禁止搜索英文子字符串开关
            if (ConfigMgr.getConfigValue("SearchType_Chinese") != null
                    && ConfigMgr.getConfigValue("SearchType_Chinese").equals("1")) {
                mSearchVODParam.put("searchtype", "0");
            } else {
                mSearchVODParam.put("searchtype", "2");
            }
            mSearchVODParam.put("platformid", "0");
            mSearchVODParam.put("languagetype", _mActivity.getResources().getString(R.string.search_language_type));
            mSearchVODParam.put("pageno", String.valueOf(this.mCurrentPage));
            mSearchVODParam.put("numperpage", DEFAULT_PAGE_NUMBER);
            mSearchVODParam.put("contenttype","0");
            mSearchVODParam.put("subtype","1|14");
            mSearchVODParam.put("filtertype","2|5");
            mSearchVODParam.put("mediaservices","34");
            SDKSearchMgr sdkSearchMgr = new SDKSearchMgr();
            // Base URL is plain http, with the login-extra IP and port joined by a colon.
            sdkSearchMgr.setSearchServerUrl("http://" + mStrSearchServerIP + ":" + mStrSearchServerPort);
            // Captured so the callback can tell whether a newer search has started since this
            // request.
            final int generation = mSearchGeneration;
            sdkSearchMgr.searchProgramList(mSearchVODParam, new SDKSearchMgr.OnSearchProgramListReturnListener() {
                @Override
                public void onSearchProgramListReturn(String returncode, String errormsg, String data) {
                    LogEx.b(TAG, "returncode : " + returncode + ", errormsg : " + errormsg + " , data : " + data);
                    if (generation != mSearchGeneration) {
                        return;
                    }
                    // Only return code "0" is parsed. On any other code a failed later page is
                    // undone: for example, a failed page 3 sets the counter back to 2, so the next
                    // pull-up asks for page 3 again.
                    if (TextUtils.equals(returncode, "0")) {
                        parseProgramListJSon(data);
                    } else if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    // Runs on success and on failure, so the spinners always stop and the empty
                    // view always matches the list.
                    setListResultViews();
                    mIsLoading = false;
                }
            });
        } else {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Looks up the views, adapts their sizes with ViewUtils3, sets the refresh header and footer,
     * and wires the load-more, refresh and touch listeners; it runs from onCreateView, before
     * initData.
     */
    private void bindViews(View view) {
        mRlayoutSearchVod = (RelativeLayout) view.findViewById(R.id.search_vod_layout);
        mVODGridView = (GridView) view.findViewById(R.id.search_vod_gv);
        ViewUtils3.adaptView(mVODGridView);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));
        // Starts hidden; setListResultViews shows it once a search leaves the list empty.
        mRlEmptyView.setVisibility(View.GONE);

        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.convertToPx(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setEnableOverScrollBounce(false);

        mImgLoading = (ImageView) view.findViewById(R.id.img_animation_loading);
        ViewUtils3.adaptView(mImgLoading);
        // The cast requires the layout to give this image an AnimationDrawable.
        mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();

        //上拉加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Ignored while a request is in flight, so one pull cannot skip a page.
                if(!mIsLoading){
                    // The page is advanced before the bounds check. For example, with 3 total
                    // pages and page 3 loaded, the counter becomes 4, exceeds the total, and
                    // load-more is marked finished instead of sending a request.
                    mCurrentPage++;
                    if(mTotalPages>=mCurrentPage){
                        if (!TextUtils.isEmpty(mStrSearchServerIP)) {
                            sdkQuerySearchVodFromSearchServer();
                        } else {
                            sdkQuerySearchVodFromEPGServer();
                        }

                    }else{
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(true);
                    }
                }
            }
        });
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A full reload from page 1 with the current keyword, skipped while a request is
                // running.
                refreshPage();
            }
        });
        //触摸时隐藏软键盘
        mRefreshLayout.setOnTouchListener(this);
        mRlEmptyView.setOnTouchListener(this);
        mVODGridView.setOnTouchListener(this);


    }
    /**
     * 从EPG服务器获取搜索结果
     */
    private void sdkQuerySearchVodFromEPGServer() {
        // Unlike the search-server path, this path does not check the keyword, so an empty
        // condition is still sent.
        this.mIsLoading = true;
        if (mSearchServerProgramList != null) {
            if (this.mCurrentPage == 1) { //从第一页开始
                mSearchServerProgramList.clear();
                mVODGridViewAdapter.notifyDataSetChanged();
            }
        }
        // A smaller parameter set than the search-server request, and no server URL is set on this
        // SDKSearchMgr.
        HashMap<String, String> mSearchVODParam = new HashMap<String, String>();
        mSearchVODParam.put("condition", mStrCondition);
        mSearchVODParam.put("conditiontype", "16|17|18");
        mSearchVODParam.put("contenttype","0");
        mSearchVODParam.put("languagetype", _mActivity.getResources().getString(R.string.search_language_type));
        mSearchVODParam.put("pageno", String.valueOf(this.mCurrentPage));
        mSearchVODParam.put("numperpage", DEFAULT_PAGE_NUMBER);
        SDKSearchMgr sdkSearchMgr = new SDKSearchMgr();
        // Uses the same generation check as the search-server path to drop responses from
        // superseded searches.
        final int generation = mSearchGeneration;
        sdkSearchMgr.searchProgramListByEPG(mSearchVODParam, new SDKSearchMgr.OnSearchProgramListByEPGReturnListener() {
            @Override
            public void onSearchProgramListByEPGReturn(String returncode, String errormsg, String data) {
                LogEx.b(TAG, "returncode : " + returncode + ", errormsg : " + errormsg + " , data : " + data);
                if (generation != mSearchGeneration) {
                    return;
                }
                // Same success and failure handling as the search-server callback: parse on "0",
                // otherwise roll back a later page.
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

    private void initData() {
        // The adapter holds the same list object the parsers append to, so notifyDataSetChanged is
        // enough to show each new page.
        mVODGridViewAdapter = new SearchVodAdapter(_mActivity, mSearchServerProgramList);
        mVODGridView.setAdapter(mVODGridViewAdapter);
    }

    /**
     * Grid adapter over the shared result list; each cell shows a poster, a title and an
     * add/remove icon whose taps go to the host listener.
     */
    class SearchVodAdapter extends BaseAdapter {

        private ArrayList<VodProgramBean> mProgramList;
        private Context mContext;

        public SearchVodAdapter(Context context, ArrayList<VodProgramBean> programList) {
            // Also fills the fragment's inflater and poster-size fields, which getView and
            // bindItem read.
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // For example, a 1080-pixel-wide screen gives 1080 * 114 / 480 = 256, since integer
            // division drops the .5, and the height is then 256 * 3 / 2 = 384.
            mImgWidth = ViewUtils3.getScreenWidth() * INT_SEARCH_IMAGE_WIDTH / INT_DEFAULT_SCREEN_WIDTH;//通过屏幕比例自适应图片宽度
            mImgHeight = mImgWidth * 3 / 2;
            mContext = context;
            mProgramList = programList;
        }

        @Override
        public int getCount() {
            // Treats a null list as empty.
            return mProgramList != null ? mProgramList.size() : 0;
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
            VodItemHolder holder;
            // Rows are inflated once and then reused; the holder caches the child views, and size
            // adaptation runs only on first inflation.
            if (convertView == null) {
                holder = new VodItemHolder();
                convertView = mInflater.inflate(R.layout.search_vod_item_layout, null);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.video_item_fl1);

                holder.ratingText = (TextView) convertView.findViewById(R.id.rating_txt1);
                holder.posterImage = (ImageView) convertView.findViewById(R.id.poster_img1);
                holder.titleText = (TextView) convertView.findViewById(R.id.title_txt1);
                holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_del_selected1);
                holder.deleteImage = (ImageView) convertView.findViewById(R.id.img_del_selected1);
                TextView tvTitle_txt1 = (TextView) convertView.findViewById(R.id.title_txt1);
                tvTitle_txt1.setSingleLine(true);

                ViewUtils3.adaptView( holder.itemLayout);
                ViewUtils3.adaptView( holder.ratingText);
                ViewUtils3.adaptView( holder.titleText);
                ViewUtils3.adaptView( holder.posterImage);
                ViewUtils3.adaptView( holder.deleteLayout);
                ViewUtils3.adaptView( holder.deleteImage);

                ViewUtils3.adaptView( convertView.findViewById(R.id.img_rlayout1));
                ViewUtils3.adaptView( convertView.findViewById(R.id.rating_rl1));

                convertView.setTag(holder);
            } else {
                holder = (VodItemHolder) convertView.getTag();
            }
            // A position past the end of the list skips binding, so a recycled row keeps whatever
            // it showed before.
            if (position < mProgramList.size()) {
                VodProgramBean programBean = mProgramList.get(position);
                bindItem(programBean, holder);
            }
            return convertView;
        }

        /**
         * Fills one cell. It runs on every getView, including recycled rows, so each field it sets
         * is reset on every bind.
         */
        private void bindItem(final VodProgramBean vod, VodItemHolder holder) {
            // The overlay is the tap target for adding or removing this item; its icon shows
            // whether the item's vod id is already in the selected list.
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setBackgroundColor(_mActivity.getResources().getColor(R.color.search_vod_select_bg));
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap within 500 ms of the last accepted tap is dropped; the listener
                    // receives the bean captured for this binding.
                    if(!operationTimeLimit(500)){//防止连点；
                        if(mVodItemClickListenr!=null){
                            mVodItemClickListenr.onVodItemClick(vod);
                        }
                    }
                }
            });
            if(isSelected(vod)){
                holder.deleteImage.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.multiscreen_close_red));
            }else {
                holder.deleteImage.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.morescreen_icon_add_vod));
            }
            String strProgramName = vod.getContentName();
            // The blocked title replaces the name only when the config flag is on and BlockChecker
            // reports the rating id as blocked; an empty name shows a single space.
            if (mIsShowBlockTitle && BlockChecker.isBlocked(vod.getRatingId(), _mActivity)) {
                holder.titleText.setText(R.string.common_blocktitle);
            } else if (!TextUtils.isEmpty(strProgramName)) {
                holder.titleText.setText(strProgramName);
            } else {
                holder.titleText.setText(" ");
            }
            holder.titleText.setTextColor(_mActivity.getResources().getColor(R.color.account_text_color));
            String strPosterURL = DensityUtil2.getPosterUrl(3, vod.getPosterList());
            // Skips the image load once the activity is finishing; mContext must be an Activity
            // for this cast.
            if (null != mContext && !((Activity) mContext).isFinishing()) {
                // Loads at the precomputed poster size, uses the default thumbnail as placeholder
                // and on error, and cross-fades over 300 ms.
                ImageLoader.with(mContext).load(strPosterURL).override(mImgWidth, mImgHeight).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).crossFade(300).into(holder.posterImage);
            }

            holder.itemLayout.setVisibility(View.VISIBLE);
        }

        /**
         * View cache stored as the row's tag; its constructor also refreshes the fragment's
         * block-title flag from config each time a row is first inflated.
         */
        class VodItemHolder extends ItemHolder {
            LinearLayout itemLayout;
            TextView ratingText;
            ImageView posterImage;
            TextView titleText;
            RelativeLayout deleteLayout;
            ImageView deleteImage;
            public VodItemHolder() {
                mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
            }
        }
    }

    /**
     * 解析json，加载点播列表
     **/
    private void parseProgramListJSon(String data) {

        // Reads parallel JSON arrays keyed by field name; index i across all arrays describes the
        // i-th program. Any exception, such as a missing totalpages or an array shorter than the
        // count, ends parsing, and rows added before it stay in the list.
        try {
            JSONObject jsonobj = new JSONObject(data); //解析Json

            // Updated before the rows are read, so the load-more bound follows the latest
            // response.
            mTotalPages = jsonobj.getInt("totalpages");
            // optJSONArray gives null for an absent field, and each setter below is skipped when
            // its array is null.
            JSONArray contentcodeArray = jsonobj.optJSONArray("contentcode");
            JSONArray contenttypeArray = jsonobj.optJSONArray("contenttype");
            JSONArray subtypeArray = jsonobj.optJSONArray("subtype");
            JSONArray subjectcodeArray = jsonobj.optJSONArray("subjectcode");
            JSONArray subjectnameArray = jsonobj.optJSONArray("subjectname");
            JSONArray channelcodeArray = jsonobj.optJSONArray("channelcode");
            JSONArray programcodeArray = jsonobj.optJSONArray("programcode");
            JSONArray starttimeArray = jsonobj.optJSONArray("starttime");
            JSONArray endtimeArray = jsonobj.optJSONArray("endtime");
            JSONArray ratingidArray = jsonobj.optJSONArray("ratingid");
            JSONArray cpcodeArray = jsonobj.optJSONArray("cpcode");
            JSONArray postfilelistArray = jsonobj.optJSONArray("postfilelist");
            JSONArray seriesnumArray = jsonobj.optJSONArray("seriesnum");
            JSONArray actorArray = jsonobj.optJSONArray("actor");
            JSONArray genreArray = jsonobj.optJSONArray("genre");
            JSONArray subgenreArray = jsonobj.optJSONArray("subgenre");
            JSONArray releasedateArray = jsonobj.optJSONArray("releasedate");
            JSONArray elapsedtimeArray = jsonobj.optJSONArray("elapsedtime");
            JSONArray prevuecodeArray = jsonobj.optJSONArray("prevuecode");
            JSONArray countrynameArray = jsonobj.optJSONArray("countryname");
            JSONArray directorArray = jsonobj.optJSONArray("director");
            JSONArray toppickArray = jsonobj.optJSONArray("toppick");
            JSONArray contentnameArray = jsonobj.optJSONArray("contentname");
            JSONArray channelnameArray = jsonobj.optJSONArray("channelname");
            JSONArray mediaserviceArray = jsonobj.optJSONArray("mediaservice");
            JSONArray markfilenameArray = jsonobj.optJSONArray("markfilename");
            JSONArray favoriteArray = jsonobj.optJSONArray("isfavorite");
            int nCount = jsonobj.getInt("totalcount");
            // The number of rows read is min(totalcount, 15): totalcount 40 reads 15 rows, and
            // totalcount 7 reads 7.
            nCount = nCount > Integer.valueOf(DEFAULT_PAGE_NUMBER) ? Integer.valueOf(DEFAULT_PAGE_NUMBER) : nCount;
            for (int i = 0; i < nCount; i++) {
                VodProgramBean programBean = new VodProgramBean();
                if (contentcodeArray != null) {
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
                    programBean.setRatingIdValue(ratingidArray.get(i).toString());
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

                // Appended to the shared list; the grid shows it after the notifyDataSetChanged in
                // setListResultViews.
                mSearchServerProgramList.add(programBean);

            }

        } catch (Exception e) {
            // The failure is only logged; the calling callback still runs setListResultViews
            // afterwards.
            LogEx.d(TAG, e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so no keyword events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles touches on the grid, the refresh layout and the empty view; only ACTION_DOWN
        // hides the soft keyboard.
        switch (v.getId()){
            case R.id.search_vod_gv:
            case R.id.refreshLayout:
            case R.id.rl_empty:
                LogEx.b(TAG, "onTouch");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(!(v instanceof EditText)){
                        hideSoftInput();
                    }

                }
                // Returning false leaves the touch unconsumed, so scrolling, pull gestures and
                // cell taps still work.
                return false;
        }
        return false;
    }

    /**
     * 刷新UI
     */
    private void setListResultViews() {
        // Stops both the refresh and the load-more indicators, whichever one started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (this.mVODGridViewAdapter != null) {
            this.mVODGridViewAdapter.notifyDataSetChanged();
        }

        // An empty list swaps the grid for the empty view, and any rows bring the grid back.
        if (mSearchServerProgramList.size() == 0) {//服务器无数据
            mRlEmptyView.setVisibility(View.VISIBLE);
            mVODGridView.setVisibility(View.GONE);
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mVODGridView.setVisibility(View.VISIBLE);

        }
    }

    private void refreshPage() {
        // Ignored while a request is running; otherwise it restarts from page 1 with the current
        // keyword.
        if(!mIsLoading){
            querySearchData();
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        // Closes the episode popup if one exists; returning false does not claim the back press as
        // handled.
        if (mPopView != null) {
            mPopView.dismiss();
        }

        return false;
    }


    /**
     * 设置操作时间限制
     */
    private boolean operationTimeLimit(int limitTime) {
        // Returns true when the current tap falls within limitTime of the last accepted one, and
        // moves the timestamp only for accepted taps. With a limit of 500, taps at 1000, 1400 and
        // 1600 ms give: 1400 is 400 ms after 1000, so it is blocked and the stamp stays at 1000;
        // 1600 is 600 ms after 1000, so it is accepted and the stamp becomes 1600.
        long lCurOperateTime = System.currentTimeMillis();
        long lTimeInterval = lCurOperateTime - mLastClickTime;
        if (lTimeInterval <= limitTime) {
            LogEx.c("UseeTv", "Operate limit,less than " + limitTime + "(ms)!");
            return true;
        } else {
            mLastClickTime = lCurOperateTime;
        }
        return false;
    }

    /**
     * Linear scan that calls equals on each selected item's vod id; it returns true at the first
     * match.
     */
    private boolean isSelected(VodProgramBean vod){
        for(MagazineVodBean magazineVodBean:mlistMagazineVods){
            if(magazineVodBean.getVodId().equals(vod.getVodId())){
                return true;
            }
        }
        return false;
    }
    /**
     * Host tap handler. Without one, a tap still passes the repeat guard and updates the timestamp
     * but is not reported.
     */
    public void setVodItemClickListener(IVodItemClick listener){
        mVodItemClickListenr = listener;
    }
}
