/*
 * Shows the video items of one column, named by the "Columncode" argument, in a pull-to-refresh
 * list that fetches five items per request. On the first loadData after the view is created, a
 * getcolumn.jsp request checks the column first. A non-empty "columncode" array in its reply
 * starts the paged searchvod.jsp query at page 1. An empty array, a non-zero return code, a parse
 * error or a failed request instead replaces the fragment's content with a VideoColumnView. Each
 * page's items are appended to mColumnList, which the adapter shares, and refreshComplete then
 * settles the header and footer, the empty view and the no-more footer. mIsLoadData gates loading:
 * it is cleared when the activity is created and when the view is destroyed, and all four request
 * callbacks set it again.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.mobile.vod.adapter.AdapterVideoColumnLayout;
import com.talletia.iptvclient.android.mobile.vod.ui.columnview.VideoColumnView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.VideoColumnBean;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;

/**
 * 点播频道碎片
 */
public class HomeColumnFragment extends HomeTabBaseFragment {
    private static final String LOG_TAG = "HomeColumnFragment";
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRlEmptyView; // 空白显示
    private RecyclerView mRecyclerView;
    private AdapterVideoColumnLayout mAdapterVideoColumnLayout;
    private ArrayList<VideoColumnBean> mColumnList; // 存储目录bean
    /**
     * True while a request from either query method is outstanding; refreshPage does nothing while
     * it is set.
     */
    private boolean mIsLoading = false;
    private long mLastClickTime = 0;
    /**
     * True once a load has finished or failed, so loadData skips further loads; it starts true so
     * nothing loads before onActivityCreated clears it.
     */
    private boolean mIsLoadData = true;
    private String mColumnCode;
    private RelativeLayout mRlVideoView;
    private LinearLayout mLlAllContent;  //最外层内容
    private VideoColumnView mVideoColumnView; //视频目录下的三级目录

    // 分页相关
    private int mPageIndex = 1;
    /**
     * Stays zero until the first page returns, so a load-more before then sees page 1 > 0 and
     * stops.
     */
    private int mTotalPageCounts = 0;  //存储总页数
    private final int pageSize = 5;  //每页显示条目数量
    /**
     * Set when the page just bound was the last one, or by refreshPage while the list is refilled;
     * it makes refreshComplete show the no-more footer.
     */
    private boolean mIsNoMore = false;  //是否继续加载更多刷新标志位

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Without this argument mColumnCode stays null, and dealData, load-more and
            // refreshPage never send a request.
            mColumnCode = bundle.getString("Columncode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_column_view_layout, container, false);
        initView(view);
        initActions();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the column as not yet loaded so the next loadData call fetches it.
        mIsLoadData = false;
    }

    /**
     * Loads only when there is a column code and mIsLoadData is clear, repeating the guard in
     * loadData.
     */
    private void dealData(){
        if(TextUtils.isEmpty(mColumnCode)){
            return;
        }

        if(mIsLoadData){
            return;
        }
        queryVideoColumnListByCode(mColumnCode);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {

        // The root of the inflated layout must be a LinearLayout; showVideoColumnView clears it
        // and puts the column view in its place.
        mLlAllContent = (LinearLayout) view;
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.scale(_mActivity,_mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        // Load-more starts enabled; the load-more listener switches it off when no page is left,
        // and refreshPage switches it back on.
        mRefreshLayout.setLoadmoreFinished(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        // 空白显示
        mRlEmptyView = view.findViewById(R.id.rl_empty);
        ViewUtils3.adjust(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adjust(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adjust(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adjust(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);

        // 视频目录
        mRecyclerView = view.findViewById(R.id.recycle_view);
        ViewUtils3.adjust(mRecyclerView);
        // The adapter holds this same list, so the rows change by adding to or clearing it and
        // then calling notifyDataSetChanged.
        mColumnList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapterVideoColumnLayout = new AdapterVideoColumnLayout(_mActivity, mColumnList);
        mRecyclerView.setAdapter(mAdapterVideoColumnLayout);
    }

    private void initActions(){
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshPage();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // mPageIndex is the next page to fetch, so once it passes the total page count
                // nothing is left: with 3 pages, binding page 3 moves the index to 4.
                if (mPageIndex > mTotalPageCounts) {
                    refreshComplete();
                    refreshlayout.setLoadmoreFinished(true);
                    if (mAdapterVideoColumnLayout != null) {
                        mAdapterVideoColumnLayout.setFooterViewVisible(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(mColumnCode)) {
                        LogEx.b(LOG_TAG, "sdkQueryVideoByColumnCode for=" + mPageIndex);
                        queryVideoColumnListByCode(mColumnCode, mPageIndex);
                    }
                }
            }
        });
    }

    /**
     * 获取目录信息
     */
    private void queryVideoColumnListByCode(String columnId) {
        // Asks getcolumn.jsp for page 1 with up to 500 entries at column level 1; the reply only
        // decides between the paged item list and the VideoColumnView.
        mIsLoading = true;

        // 获取目录信息
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addParam("pageno", "1"); // 总数请求全部
        request.addParam("numperpage", "500");
        request.addParam("columncode", columnId);
        request.addParam("columnlevel", "1");
        request.addParam("isfilter", "0");
        request.addParam("sorttype", "5");
        request.addParam("jsessionid", SDKLoginMgr.getInstance().getSessionId());

        String getUrl = String.format("http://%s:%s/iptvepg/datasource/getcolumn.jsp", ServerConfig.getHost(), ServerConfig.getPort());
        request.sendRequest(getUrl, "Get", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String returnData) {
                mIsLoading = false;
                mIsLoadData = true;
                // An empty reply is only logged and leaves the screen as it is.
                if (TextUtils.isEmpty(returnData)) {
                    LogEx.c(LOG_TAG, "video column return data is empty.");
                } else {
                    try {
                        LogEx.b(LOG_TAG, "video sdkQueryVideoFilter =" + returnData);
                        JSONObject jsonObj = new JSONObject(returnData);
                        // A reply with return code "0" but no "columncode" array changes nothing
                        // on screen.
                        if (TextUtils.equals("0", jsonObj.optString("returncode"))) {
                            JSONArray jsonColumnArr = jsonObj.optJSONArray("columncode");
                            if (jsonColumnArr != null) {
                                if (jsonColumnArr.length() > 0) {
                                    // Paging restarts from the first page.
                                    mPageIndex = 1;
                                    queryVideoColumnListByCode(columnId, mPageIndex);
                                } else {
                                    showVideoColumnView();
                                }
                            }
                        }else {
                            showVideoColumnView();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogEx.c(LOG_TAG, "get getcolumn error");
                        showVideoColumnView();
                    }
                }
            }

            @Override
            public void onFailure(int returnCode, String description) {
                mIsLoading = false;
                mIsLoadData = true;
                LogEx.c(LOG_TAG, "getcolumn onFailReturn,returncode:" + returnCode + ",returnmsg:" + description);
                showVideoColumnView();
            }
        });
    }

    /**
     * 显示视频目录视图
     */
    private void showVideoColumnView() {
        // Hides the refresh list and swaps all of the root's children for the column view. The
        // view is created once and is detached from any earlier parent before it is added, because
        // a view can have only one parent.
        mRefreshLayout.setVisibility(View.GONE);
        mLlAllContent.removeAllViews();
        if (mVideoColumnView == null) {
            mVideoColumnView = new VideoColumnView(_mActivity, mColumnCode);
        } else if (mVideoColumnView.getParent() != null) {
            ((ViewGroup) mVideoColumnView.getParent()).removeView(mVideoColumnView);
        }
        mLlAllContent.addView(mVideoColumnView);
    }



    private void queryVideoColumnListByCode(String columnId, int pageIndex) {
        // Fetches one page of pageSize items from searchvod.jsp with the session cookie; whether
        // it succeeds, fails or cannot be parsed, refreshComplete runs afterwards to end the
        // header or footer animation.
        mIsLoading = true;
        mRefreshLayout.setVisibility(View.VISIBLE);
        // 获取目录信息
        String url = "http://{epgdomain}/iptvepg/{frame}/searchvod.jsp";
        url = url.replace("{epgdomain}", ServerConfig.getHost() + ":" + ServerConfig.getPort());
        url = url.replace("{frame}", ServerConfig.getFrame());
        StringBuffer params = new StringBuffer();
        params.append("columncode=" + columnId +
                "&pageno=" + String.valueOf(pageIndex) +
                "&numperpage=" + String.valueOf(pageSize) +
                "&sorttype=0&subexist=1");
        // For column "abc" and page 2 this gives
        // ...searchvod.jsp?columncode=abc&pageno=2&numperpage=5&sorttype=0&subexist=1.
        url = url + "?" + params.toString();
        LogEx.b(LOG_TAG, "sdkQueryVideoByColumnCode   url   " + url);

        SDKNetHTTPRequest mReq = new SDKNetHTTPRequest();
        mReq.addHeader("Cookie", ServerConfig.getCookie());
        mReq.addHeader("charset", "gbk");
        mReq.sendRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onFailure(int arg0, String arg1) {
                LogEx.b(LOG_TAG, "sdkQueryVideoByColumnCode  onFailReturn,arg0= " + arg1 + " ,arg1=" + arg0);
                mIsLoading = false;
                mIsLoadData = true;
                refreshComplete();
            }

            @Override
            public void onSuccess(String str) {
                LogEx.b(LOG_TAG, "queryVideoColumnListByCode onDataReturn=" + str);
                mIsLoading = false;
                mIsLoadData = true;

                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObj = new JSONObject(str);
                        if (TextUtils.equals("0", jsonObj.optString("returncode"))) {
                            int itemcount = jsonObj.optInt("totalcount");
                            // Ceiling division: a totalcount of 12 gives (12 + 4) / 5 = 3 pages,
                            // 10 gives 14 / 5 = 2, and 0 gives 0.
                            mTotalPageCounts = (itemcount + pageSize - 1) / pageSize;
                            JSONArray itemArray = jsonObj.optJSONArray("item");
                            if (itemArray != null) {
                                bindThirdColumnData(itemArray);
                            }
                        }
                    } catch (Exception e) {
                        LogEx.d(LOG_TAG, e.getMessage());
                    }
                }
                refreshComplete();
            }
        });
    }

    /**
     * 绑定 频道列表内容
     */
    private void bindThirdColumnData(JSONArray jsonItemArray) {

        // Appends each parsed item to the shared list and skips entries that
        // VideoColumnBean.fromJson turns into null; it returns early once onDestroy has nulled the
        // list.
        if (null == jsonItemArray || mColumnList == null) {
            return;
        }
        if (jsonItemArray != null) {
            try {
                JSONObject jsonObject = null;
                VideoColumnBean videoThirdColumnBean = null;

                for (int i = 0; i < jsonItemArray.length(); i++) {
                    jsonObject = jsonItemArray.optJSONObject(i);
                    videoThirdColumnBean = VideoColumnBean.fromJson(jsonObject);
                    if (null != videoThirdColumnBean) {
                        mColumnList.add(videoThirdColumnBean);
                    }
                }

                mAdapterVideoColumnLayout.notifyDataSetChanged();
                // The index advances only after a page is bound, so a failed request leaves the
                // same page to be fetched on the next load-more.
                mPageIndex++;
                // With 3 pages, binding page 3 moves the index to 4, which is greater than 3, so
                // no more pages remain.
                if (mPageIndex > mTotalPageCounts) {
                    mIsNoMore = true;
                } else {
                    mIsNoMore = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshPage() {
        if (!TextUtils.isEmpty(mColumnCode)) {
            mIsLoadData = false;
            // A refresh while a request is outstanding is ignored.
            if (!mIsLoading) {
                mRefreshLayout.setLoadmoreFinished(false);
                mColumnList.clear();
                // The list counts as finished until the reloaded page says otherwise.
                mIsNoMore = true;
                if (mAdapterVideoColumnLayout != null) {
                    mAdapterVideoColumnLayout.notifyDataSetChanged();
                    mAdapterVideoColumnLayout.setFooterViewVisible(false);
                }
                mPageIndex = 1;
                queryVideoColumnListByCode(mColumnCode, mPageIndex);
            }
        }
    }

    private void refreshComplete() {
        // After onDestroy nulls the list, late request callbacks stop here.
        if (mColumnList == null) {
            return;
        }
        mIsLoadData = true;
        mIsLoading = false;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();

        if (mColumnList.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // The no-more footer shows when fewer than one page of items is listed or the last page is
        // bound: 3 items show it, while 7 items with more pages to come hide it.
        if ((mColumnList != null && mColumnList.size() < pageSize) || mIsNoMore) {
            mAdapterVideoColumnLayout.setFooterViewVisible(true);
        } else {
            mAdapterVideoColumnLayout.setFooterViewVisible(false);
        }
    }

    @Override
    public void loadData() {
        // Skips the load when one has already finished or failed.
        if (!mIsLoadData) {
            dealData();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view gets a new, empty list in initView, so the column must be loaded again.
        mIsLoadData = false;
    }

    @Override
    public void onDestroy() {
        // Nulling the list makes refreshComplete and bindThirdColumnData return early for replies
        // that arrive after destruction.
        mColumnCode = null;
        if (mColumnList!=null){
            mColumnList.clear();
        }
        mColumnList = null;
        mAdapterVideoColumnLayout = null;
        mAddFragmentListener = null;
        super.onDestroy();
    }
}
