/*
 * Shows one column's content as a pull-to-refresh, paged list, in one of two modes chosen by the
 * "SubeExit" argument: a vertical list of sub-columns when it is "1", otherwise a three-column
 * grid of videos. refreshPage resets paging and asks SDKVodMgr for page 1, and load-more asks for
 * the page held in mPageIndex. Each reply's total count fixes the page count, page 1 clears the
 * old list, and the bind methods append items and advance mPageIndex. refreshComplete then clears
 * the loading flags, stops the spinner and picks between the empty view and the list. The busy and
 * loaded flags are shared by all load paths.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview.GridViewItemSpacingDecoration;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterRecycleColumnVideoMore;
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterVideoColumnLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.VideoColumnBean;
import unnamed.VideoBean;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class VideoColumnViewFragment extends CommonVideoColumnFragment {
    private static final String LOG_TAG = "VideoColumnViewFragment";

    /**
     * Column code from the arguments, sent as "columncode" and set on every sub-column bean; while
     * it is null or empty no request is ever made.
     */
    private String mColumnCode;
    /**
     * "1" selects sub-column mode and anything else selects grid mode; it is also sent as
     * "subexist". A missing "SubeExit" key gives null, which means grid mode.
     */
    private String mSubeExit = "0";

    private View mTheView;
    /**
     * True from the start of a request until refreshComplete; refreshPage does nothing while it is
     * set, but load-more does not check it.
     */
    private boolean mIsLoading = false;
    /**
     * One-based number of the next page to request. refreshPage resets it to 1, and each bound
     * page adds one, even a page with no items.
     */
    private int mPageIndex = 1;
    /**
     * Ceiling of totalcount / mPageSize from the latest reply; load-more stops once mPageIndex
     * passes it.
     */
    private int mTotalPageCounts = 0;
    private int mTotalCounts = 0;
    /**
     * Replaced in initData: 2 per page in sub-column mode, 4 in grid mode.
     */
    private int mPageSize = 2;
    /**
     * Set by refreshComplete after the first reply, failed or not; dealData then stays idle, so
     * queryVideoForView loads only once.
     */
    private boolean mIsLoadData = false;
    /**
     * Comes from "AutoLoadData" and defaults to true when the key is absent, but stays false when
     * there is no arguments bundle at all.
     */
    private boolean mIsAutoLoadData = false;
    private SmartRefreshLayout mRefreshLayout;

    private RelativeLayout mRlEmptyView;
    private RecyclerView mRecyclerView;

    //all
    private ArrayList<VideoBean> mListVideoAll = new ArrayList<VideoBean>();
    private AdapterRecycleColumnVideoMore mAdapterAll;
    //second
    private ArrayList<VideoColumnBean> mColumnList = new ArrayList<VideoColumnBean>();
    private AdapterVideoColumnLayout mAdapterVideoColumnLayout;

    private ImageView mImgLoading;
    AnimationDrawable mAnimationDrawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle!=null) {
            // Without a bundle these keep their defaults, so the null column code blocks every
            // load.
            mColumnCode = bundle.getString("Columncode");
            mSubeExit = bundle.getString("SubeExit");
            mIsAutoLoadData = bundle.getBoolean("AutoLoadData", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment's view is built again, setup and
        // adapters are not repeated and the loaded lists stay.
        if(mTheView==null) {
            mTheView = inflater.inflate(R.layout.video_column_view_layout, container, false);
            initView(mTheView);
            initActions();
            initData();
        }
        return mTheView;
    }

    private void initData() {

        // Mode switch: the sub-column adapter sits in a linear list, while the video adapter gets
        // a grid layout manager.
        if(TextUtils.equals(mSubeExit,"1")) {
            mPageSize = 2;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mAdapterVideoColumnLayout = new AdapterVideoColumnLayout(_mActivity, mColumnList);
            mRecyclerView.setAdapter(mAdapterVideoColumnLayout);
        } else {
            mPageSize = 4;

            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mAdapterAll = new AdapterRecycleColumnVideoMore(_mActivity, mListVideoAll);
            // Three columns, matching the span count given to the spacing decoration below.
            final GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter's footer takes the whole row, for example 3 spans, so it sits
                    // below the grid and not in one cell.
                    return mAdapterAll.isFooter(position) ? layoutManager.getSpanCount() : 1;
                }
            });

            mRecyclerView.setLayoutManager(layoutManager);

            // Gaps are 4 dp, turned into pixels for this screen.
            mRecyclerView.addItemDecoration(new GridViewItemSpacingDecoration(3, DensityUtil2.dpToPx(_mActivity,4.0F), false));

            mRecyclerView.setHasFixedSize(true);

            mRecyclerView.setAdapter(mAdapterAll);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Auto-load starts the first page here, once the activity exists.
        if(mIsAutoLoadData) {
            refreshPage();
        }
    }

    private void dealData() {

        // Returns when there is no column or a reply has already come back, so repeat visibility
        // calls send no new requests.
        if(TextUtils.isEmpty(mColumnCode) || mIsLoadData) {
            return;
        }

        refreshPage();

        // Gestures are off and the spinner shows until refreshComplete turns them back on and
        // hides it.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(false);
        mImgLoading.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
    }

    private void initView(View view) {
        mImgLoading = (ImageView) view.findViewById(R.id.img_animation_loading);
        ViewUtils3.adaptView(mImgLoading);
        // The image's drawable must be an AnimationDrawable; dealData starts it and
        // refreshComplete stops it.
        mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();

        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // Load-more starts enabled; the load-more listener marks it finished once every page is
        // fetched.
        mRefreshLayout.setLoadmoreFinished(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setFooterHeightPx(DensityUtil2.dpToPx(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setHeaderHeightPx(DensityUtil2.dpToPx(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_header_height)));

        mRlEmptyView = (RelativeLayout)view.findViewById(R.id.rl_empty);
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));
        // Both the empty view and the list start hidden; refreshComplete shows one of them.
        mRlEmptyView.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycle_view);
        ViewUtils3.adaptView(mRecyclerView);

        mRecyclerView.setVisibility(View.GONE);
    }

    private void initActions() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshPage();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: totalcount 9 with page size 4 gives 3 pages. After pages 1 to 3 are
                // bound mPageIndex is 4, so the else branch ends paging.
                if(mPageIndex<=mTotalPageCounts) {
                    if(!TextUtils.isEmpty(mColumnCode)) {

                        LogEx.b(LOG_TAG, "sdkQueryVideoByColumnCode for=" + mPageIndex);
                        queryVideoColumnListByCode(mColumnCode, mPageIndex);
                    }
                }
                else {
                    // No request is needed, so the footer spinner is ended at once, then load-more
                    // is turned off and the adapter's end footer shown.
                    refreshComplete();

                    mRefreshLayout.setLoadmoreFinished(true);
                    mRefreshLayout.setEnableLoadmore(false);

                    if(TextUtils.equals(mSubeExit,"1")) {
                        if(mAdapterVideoColumnLayout!=null) {
                            mAdapterVideoColumnLayout.setFooterViewVisible(true);
                        }
                    } else {
                        if(mAdapterAll!=null) {
                            mAdapterAll.setFooterViewVisible(true);
                        }
                    }
                }
            }
        });

        if(mRecyclerView != null){

            // Each scroll state change redraws the shared blurring view so it tracks the list.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 如果RecyclerView对模糊视图调用滚动，请调用模糊视图使其同步。强烈建议这样做以实现流畅滚动
                    if(MainFragment.mBlurringView!=null){
                        MainFragment.mBlurringView.invalidate();
                    }
                }
            });

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Image loading pauses only while a finger drags the list; it resumes while
                    // the list flings and when it stops.
                    switch(newState){

                        case RecyclerView.SCROLL_STATE_IDLE:
                            // Skipped after the activity is gone or finishing.
                            if(_mActivity != null && !_mActivity.isFinishing()){
                                ImageLoader.with(_mActivity).resume();
                            }
                            break;

                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            if(_mActivity != null && !_mActivity.isFinishing()){
                                ImageLoader.with(_mActivity).pause();
                            }
                            break;

                        case RecyclerView.SCROLL_STATE_SETTLING:
                            if(_mActivity != null && !_mActivity.isFinishing()){
                                ImageLoader.with(_mActivity).resume();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * The parameter hides the field of the same name; callers pass the field value.
     */
    private void queryVideoColumnListByCode(String mColumnCode, int iPageIndex) {
        // Cleared by refreshComplete, which the callback reaches on every return code and after a
        // parse failure.
        mIsLoading = true;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageno", String.valueOf(iPageIndex));
        params.put("numperpage", String.valueOf(mPageSize));
        params.put("columncode", mColumnCode);
        params.put("ordertype", "0");
        params.put("subexist", mSubeExit);

        SDKVodMgr sdkVodMgr = new SDKVodMgr();
        sdkVodMgr.getVodSearchList(params, new SDKVodMgr.OnVodSearchListReturnListener() {
            @Override
            public void onVodSearchListReturn(String returncode, String errormsg, String data) {

                LogEx.b(LOG_TAG, "onVodSearchListReturn , data : " + data);
                // On a non-"0" code the reply is ignored but refreshComplete still runs, so the
                // empty view shows if nothing was loaded before.
                if (TextUtils.equals(returncode, "0")) {
                    try {

                        JSONObject jsonObj = new JSONObject(data);
                        mTotalCounts = jsonObj.optInt("totalcount");
                        // Ceiling division, for example totalcount 5 with page size 2 gives (5 +
                        // 1) / 2 = 3 pages; 0 items gives 0 pages.
                        mTotalPageCounts = (mTotalCounts + (mPageSize - 1)) / mPageSize;

                        // mPageIndex is still 1 only for a reply to a fresh refreshPage, so the
                        // old list is dropped before page 1 is added and the adapter is told at
                        // once.
                        if (mPageIndex <= 1) {
                            if (TextUtils.equals(mSubeExit,"1"))  {
                                mColumnList.clear();
                                if(mAdapterVideoColumnLayout != null){
                                    mAdapterVideoColumnLayout.notifyDataSetChanged();
                                }
                            } else {
                                mListVideoAll.clear();
                                if(mAdapterAll != null){
                                    mAdapterAll.notifyDataSetChanged();
                                }
                            }
                        }
                        // Each mode reads its items from its own key: "item" for sub-columns,
                        // "data" for videos.
                        if (TextUtils.equals(mSubeExit,"1"))  {

                            JSONArray itemArray = jsonObj.optJSONArray("item");
                            if (itemArray != null) {
                                bindThirdColumnData(itemArray);
                            }
                        } else {

                            JSONArray itemArray = jsonObj.optJSONArray("data");
                            if (itemArray != null) {
                                bindVodDataToView(itemArray);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogEx.d(LOG_TAG, e.getMessage());
                    }
                }
                refreshComplete();
            }
        });
    }

    private void bindThirdColumnData(JSONArray jsonItemArray) {

        if(jsonItemArray == null){
            return;
        }

        try{
            for (int i = 0; i < jsonItemArray.length(); i++) {

                // Elements that give a null bean are skipped; the rest are tagged with this
                // fragment's column code, as the reply items don't carry it.
                VideoColumnBean videoThirdColumnBean = VideoColumnBean.fromJson(jsonItemArray.optJSONObject(i));
                if( videoThirdColumnBean != null ){
                    videoThirdColumnBean.setColumnCode(mColumnCode);
                    mColumnList.add(videoThirdColumnBean);
                }
            }

            if(mAdapterVideoColumnLayout != null){
                mAdapterVideoColumnLayout.notifyDataSetChanged();
            }
            // Runs only when the loop finishes without throwing, so a failed page is asked for
            // again on the next load-more.
            mPageIndex++;

        }catch (Exception e){
            e.printStackTrace();
            LogEx.d(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Appends one page of videos to the grid list, then moves the page counter forward.
     */
    protected void bindVodDataToView(JSONArray itemArray) {

        try {

            for (int i = 0; i < itemArray.length(); i++) {

                // Non-object elements are skipped so the rest of this page is still bound.
                JSONObject itemObj = itemArray.optJSONObject(i);
                if (itemObj == null) {
                    continue;
                }
                VideoBean videoBean = VideoBean.fromJson(itemObj);
                mListVideoAll.add(videoBean);
            }
            if (mAdapterAll != null) {
                mAdapterAll.notifyDataSetChanged();
            }
            // As in the sub-column path, the counter moves only after the whole page is added.
            mPageIndex++;

        } catch (Exception e) {
            e.printStackTrace();
            LogEx.d(LOG_TAG, e.getMessage());
        }
    }



    @Override
    public void reloadData() {
        // Loads only while no reply has come back yet and auto-load is set.
        if(!mIsLoadData) {
            mIsLoadData = false;

            if(mIsAutoLoadData) {
                dealData();
            }
        }
    }

    public void refreshPage() {
        // A refresh while a request is running is dropped and not queued.
        if(!TextUtils.isEmpty(mColumnCode) && !mIsLoading) {

            // Undoes the finished state set when the previous paging ran out.
            mRefreshLayout.setEnableLoadmore(true);
            mRefreshLayout.setLoadmoreFinished(false);

            mTotalPageCounts = 0;
            mTotalCounts = 0;
            mPageIndex = 1;

            queryVideoColumnListByCode(mColumnCode, mPageIndex);
        }
    }

    /**
     * Runs after every request: it re-enables both gestures, ends both spinners, and sets
     * mIsLoadData so dealData stops loading.
     */
    private void refreshComplete() {
        mIsLoading = false;
        mIsLoadData = true;
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if(mAnimationDrawable!=null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        mImgLoading.setVisibility(View.GONE);

        if (TextUtils.equals(mSubeExit,"1"))  {
            // An empty list, including after a failed first page, shows the empty view in place of
            // the list.
            if(mColumnList.size() == 0){
                mRlEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRlEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mAdapterVideoColumnLayout != null) {
                // The end footer shows once the loaded count reaches the total; a total of 0 with
                // an empty list also shows it.
                if(mColumnList.size()>=mTotalCounts) {
                    mAdapterVideoColumnLayout.setFooterViewVisible(true);
                } else {
                    mAdapterVideoColumnLayout.setFooterViewVisible(false);
                }
                mAdapterVideoColumnLayout.notifyDataSetChanged();
            }
        }  else {
            if(mListVideoAll != null) {
                if(mListVideoAll.size() == 0){
                    mRlEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRlEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                if(mAdapterAll != null){
                    // Same footer rule for the video grid, for example 8 of 9 videos loaded keeps
                    // the footer hidden.
                    if(mListVideoAll.size()>=mTotalCounts) {
                        mAdapterAll.setFooterViewVisible(true);
                    } else {
                        mAdapterAll.setFooterViewVisible(false);
                    }
                    mAdapterAll.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void queryVideoForView() {
        LogEx.b(LOG_TAG, "queryVideoForView");

        dealData();
    }

}
