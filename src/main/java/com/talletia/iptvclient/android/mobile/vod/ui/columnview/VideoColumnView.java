/*
 * Shows the videos of one column code in a three-column grid that loads pages of 24 from the VOD
 * search service, with pull-to-refresh and load-more. The column-code constructor inflates the
 * layout, wires the listeners and requests page 1. Each response is parsed and appended to the
 * list the adapter wraps, then ends in refreshComplete, which stops the animations and picks
 * between the empty page and the grid. mPageIndex, mTotalPageCounts and mIsNoMore decide whether
 * load-more asks for another page. mIsLoading and mRefreshPending defer a refresh that arrives
 * mid-request until that request returns.
 */
package com.talletia.iptvclient.android.mobile.vod.ui.columnview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterRecycleColumnVideoMore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.VideoBean;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;

public class VideoColumnView extends CommonVideoColumnView {

    private static final String LOG_TAG = "VideoColumnView";

    /**
     * Items asked for per request; also the divisor for the page count and the count below which
     * refreshComplete shows the footer.
     */
    private final int pageSize = 24;
    // 第几页，初始为第一页
    private int mPageIndex = 1;

    // 一共有多少页
    private int mTotalPageCounts = 0;

    // 影片适配器
    private AdapterRecycleColumnVideoMore mAdapterAll;

    // 下拉刷新布局
    private SmartRefreshLayout mRefreshLayout;

    // 控制正在请求数据 控制上下拉刷新更多和刷新同时进行
    private boolean mIsLoading = false;

    // 全部影片列表
    private ArrayList<VideoBean> mListVideoAll;
    private RecyclerView mGridView;

    // 影片列表空页面
    private RelativeLayout mRlEmptyView;

    private RelativeLayout mRlVideoView;

    // 点击时间
    private long mLastClickTime = 0;

    // 栏目Code
    private String mColumnCode;

    //上下文
    private Context mContext;

    /**
     * Set true once a bound page pushes mPageIndex past mTotalPageCounts, and by refreshPage while
     * page 1 reloads; either way refreshComplete then shows the footer.
     */
    private boolean mIsNoMore = false;

    // 请求进行中时收到刷新，待该请求返回后重新加载第一页
    private boolean mRefreshPending = false;


    /**
     * These three constructors leave mColumnCode null and build no views, so refreshPage returns
     * at once.
     */
    public VideoColumnView(Context context) {
        super(context);
    }

    public VideoColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initView must create the list, adapter and refresh layout before initActions attaches
     * listeners and dealData starts the request whose callback uses them.
     */
    public VideoColumnView(Context context, String code) {
        super(context);
        mColumnCode = code;
        mContext = context;
        initView(context);
        initActions();
        dealData();
    }


    /**
     * Both filter hooks are empty, so filter conditions and filter types passed to this view have
     * no effect.
     */
    @Override
    public void setQueryVideoByConditionMap(HashMap<String, String> filterConditionMap) {
    }

    @Override
    public void showVideoFilter(String type) {

    }


    /**
     * A null or empty column code sends no request, so the empty page stays hidden as initView
     * left it.
     */
    private void dealData() {
        if (!TextUtils.isEmpty(mColumnCode)) {
            mPageIndex = 1;
            //根据栏目获取栏目下的视频
            sdkQueryVideoByColumnCode(mColumnCode, mPageIndex);
        }
    }


    private void initView(Context context) {
        View view = View.inflate(context, R.layout.video_column_view_gv_layout, this);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(mContext));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(mContext));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.dip2px(mContext, mContext.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setEnableOverScrollBounce(false);
        mGridView = view.findViewById(R.id.rv_video);
        mRlEmptyView = view.findViewById(R.id.rl_empty);

        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);

        ViewUtils3.adaptView(mGridView);

        mListVideoAll = new ArrayList<>();
        mAdapterAll = new AdapterRecycleColumnVideoMore(mContext, mListVideoAll);

        // The span lookup gives the adapter's footer position the whole row of 3 and every video
        // one cell.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapterAll.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        mGridView.setLayoutManager(layoutManager);
        mGridView.addItemDecoration(new GridViewItemSpacingDecoration(3, DensityUtil2.dip2px(mContext, 6.0f), true));
        mGridView.setHasFixedSize(true);
        mGridView.setAdapter(mAdapterAll);
    }

    private void initActions() {

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshPage();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // mPageIndex is the next page to fetch, so another page exists while it is at most
                // the total. With totalcount 50 there are 3 pages; after page 3 is bound
                // mPageIndex is 4, so load-more is marked finished and the footer shown. Until a
                // successful response the total is 0, so this else branch runs.
                if (mPageIndex <= mTotalPageCounts) {
                    if (!TextUtils.isEmpty(mColumnCode)) {
                        LogEx.b(LOG_TAG, "sdkQueryVideoByColumnCode for=" + mPageIndex);
                        sdkQueryVideoByColumnCode(mColumnCode, mPageIndex);
                    }
                } else {
                    refreshComplete();
                    refreshlayout.setLoadmoreFinished(true);
                    if (mAdapterAll != null) {
                        mAdapterAll.setFooterViewVisible(true);
                    }
                }
            }
        });
    }

    /**
     * 按栏目编号获取栏目下的视频
     */
    private void sdkQueryVideoByColumnCode(String strCode, int iPageIndex) {
        // Cleared only in refreshComplete, which runs on every callback that does not start a
        // reload of page 1, failures included.
        mIsLoading = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("pageno", String.valueOf(iPageIndex));
        params.put("numberpage", String.valueOf(pageSize));
        params.put("columncode", strCode);
        params.put("ordertype", "0");
        params.put("subexist", "0");
        SDKVodMgr sdkVodMgr = new SDKVodMgr();
        sdkVodMgr.getVodSearchList(params, new SDKVodMgr.OnVodSearchListReturnListener() {
            @Override
            public void onVodSearchListReturn(String returncode, String errormsg, String data) {
                LogEx.b(LOG_TAG, "onVodSearchListReturn , data : " + data);
                // Checked before the result is used, so a response that arrives after a refresh is
                // dropped and mPageIndex, reset to 1 by refreshPage, is requested instead;
                // refreshComplete is skipped, so mIsLoading stays true.
                if (mRefreshPending) {
                    // A refresh came in while this request was loading: drop it and load page 1.
                    mRefreshPending = false;
                    sdkQueryVideoByColumnCode(mColumnCode, mPageIndex);
                    return;
                }
                if (TextUtils.equals(returncode, "0")) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        int itemcount = jsonObj.optInt("totalcount");
                        // Ceiling division: totalcount 50 gives (50 + 23) / 24 = 3 pages, 48 gives
                        // 2, and a missing or zero totalcount gives 0.
                        mTotalPageCounts = (itemcount + pageSize - 1) / pageSize;//向上取整

                        JSONArray itemArray = jsonObj.optJSONArray("data");
                        if (itemArray != null) {
                            //加载更多数据
                            bindVodDataToView(itemArray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogEx.d(LOG_TAG, e.getMessage());
                    }
                }
                // Reached after success, a non-zero return code and a parse error alike; a failed
                // response leaves the list and page counters as they were.
                refreshComplete();

            }
        });
    }

    /**
     * Appends each item to the list the adapter was built over, then moves mPageIndex to the next
     * page. An exception partway keeps the items already added but skips the increment, so the
     * next load-more asks for the same page again.
     */
    protected void bindVodDataToView(JSONArray itemArray) {
        try {
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemObj = itemArray.getJSONObject(i);
                VideoBean videoBean = VideoBean.fromJson(itemObj);
                mListVideoAll.add(videoBean);
            }
            if (mAdapterAll != null) {
                mAdapterAll.notifyDataSetChanged();
            }
            mPageIndex++;
            if (mPageIndex > mTotalPageCounts) {
                mIsNoMore = true;
            } else {
                mIsNoMore = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogEx.d(LOG_TAG, e.getMessage());
        }
    }


    /**
     * 刷新数据
     */
    public void refreshPage() {
        // The list and paging are reset before any request, so the grid empties at once; load-more
        // is re-enabled in case it was marked finished. While a request is in flight, only
        // mRefreshPending is set, and that request's callback starts the page-1 reload.
        if (!TextUtils.isEmpty(mColumnCode)) {
            mPageIndex = 1;
            mListVideoAll.clear();
            mIsNoMore = true;
            if (mAdapterAll != null) {
                mAdapterAll.setFooterViewVisible(false);
                mAdapterAll.notifyDataSetChanged();
            }
            mRefreshLayout.setLoadmoreFinished(false);
            if (!mIsLoading) {
                LogEx.b(LOG_TAG, "sdkQueryVideoByColumnCode for=" + mPageIndex);
                sdkQueryVideoByColumnCode(mColumnCode, mPageIndex);
            } else {
                mRefreshPending = true;
            }
        }
    }

    /**
     * 刷新完成后 下拉刷新控件结束动画
     */
    private void refreshComplete() {
        mIsLoading = false;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        // An empty list after any response shows the empty page in place of the grid.
        if (mListVideoAll.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
        // Example: a single page of 10 items shows the footer; 24 items with totalcount 50 hide
        // it, since mPageIndex 2 is not past 3 pages.
        if ((mListVideoAll != null && mListVideoAll.size() < pageSize) || mIsNoMore) {
            mAdapterAll.setFooterViewVisible(true);
        } else {
            mAdapterAll.setFooterViewVisible(false);
        }
        mAdapterAll.notifyDataSetChanged();
    }

}
