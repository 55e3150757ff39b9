/*
 * Shows the cards of one column, fetched from a PCT template endpoint and parsed into CardBean
 * items in a vertical RecyclerView. The column code and auto-load flag come from the fragment
 * arguments. Loading starts in onActivityCreated when AutoLoadData is set, on pull-to-refresh, or
 * when the host calls queryVideoForView or reloadData, which go through dealData to show a loading
 * animation. mIsLoading keeps requests from overlapping. mIsLoadData is set after the first
 * response, success or failure, after which dealData does nothing more. Every request ends in
 * refreshComplete, which re-enables refresh, stops the animation and chooses between the empty
 * view and the list.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.iptvclient.android.common.customview.ui.view.RecycleViewDivider;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.mobile.vod.adapter.PCTColumnViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

public class PCTVideoColumnViewFragment extends CommonVideoColumnFragment {
    private static final String LOG_TAG = "PCTVideoColumnViewFragment";
    /**
     * Cached so that a repeated onCreateView returns the same view without inflating it again or
     * setting up listeners and the adapter a second time.
     */
    private View mLayoutView;
    private String mColumnCode;		//栏目ID
    private RecyclerView mRecyclerView;
    private PCTColumnViewAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRlEmptyView;
    /**
     * Holds the adapter's data. A successful response clears it and fills it in place;
     * refreshComplete uses its size to pick the empty view or the list.
     */
    private ArrayList<CardBean> mCardBeanList;
    private ImageView mImgLoading;
    /**
     * Set when a request starts and cleared in both callbacks and in refreshComplete. refreshPage
     * checks it so a pull-to-refresh during a load does not send a second request.
     */
    private boolean mIsLoading = false; //防止重复调用接口，在接口调用期间设置为true
    private boolean mIsLoadData = false; //是否已加载过数据
    private boolean mIsAutoLoadData = false; //是否自动加载数据
    /**
     * Taken from the loading image's drawable in initView. The cast needs the layout to give that
     * ImageView an animation-list drawable.
     */
    AnimationDrawable mAnimationDrawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mColumnCode = bundle.getString("Columncode");
            // Defaults to true when the key is missing. Without any arguments the flag stays false
            // and mColumnCode stays null, so refreshPage and dealData never send a request.
            mIsAutoLoadData = bundle.getBoolean("AutoLoadData", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayoutView == null) {
            mLayoutView = inflater.inflate(R.layout.video_column_view_layout, container, false);
            initView(mLayoutView);
            initActions();
            initData();
        }
        return mLayoutView;
    }

    /**
     * Must run after initView, because it uses mRecyclerView. The adapter is given mCardBeanList
     * itself, which the response handler later refills.
     */
    private void initData() {
        mCardBeanList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.addItemDecoration(
                new RecycleViewDivider(_mActivity, LinearLayoutManager.HORIZONTAL, 1,
                        _mActivity.getResources().getColor(R.color.all_line_bg_old)));
        mAdapter = new PCTColumnViewAdapter(_mActivity, mCardBeanList);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so the views used by refreshPage already exist
        // here.
        if (mIsAutoLoadData) {
            refreshPage();
        }
    }

    /**
     * Runs only before the first completed load. Refresh and load-more are disabled and the
     * loading animation runs until refreshComplete undoes both. If a request is already in flight,
     * refreshPage sends nothing, and that request's refreshComplete still stops the animation.
     */
    private void dealData() {
        if (!TextUtils.isEmpty(mColumnCode)) {
            if (!mIsLoadData) {
                refreshPage();
                mRefreshLayout.setEnableLoadmore(false);
                mRefreshLayout.setEnableRefresh(false);
                mImgLoading.setVisibility(View.VISIBLE);
                mAnimationDrawable.start();
            }
        }
    }

    private void initView(View view) {
        //加载动画
        mImgLoading = (ImageView) view.findViewById(R.id.img_animation_loading);
        ViewUtils3.adjustView(mImgLoading);
        mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // Cleared again in refreshPage before each request.
        mRefreshLayout.setLoadmoreFinished(false);
        //不可以越过顶部
        mRefreshLayout.setEnableOverScrollBounce(false);
        //底部高度
        mRefreshLayout.setFooterHeightPx(DensityUtil2.convertToPx(
                _mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setHeaderHeightPx(DensityUtil2.convertToPx(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_header_height)));

        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        ViewUtils3.adjustView(mRecyclerView);
        // Stays hidden until refreshComplete finds at least one card.
        mRecyclerView.setVisibility(View.GONE);
    }

    private void initActions() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshPage();
            }
        });
        //根据滚动状态暂停或恢复图片加载
        if (null != mRecyclerView) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Image loading is paused only while the user drags, and resumed when the list
                    // is idle or settling after a fling.
                    switch (newState) {
                        //悬停:恢复图片加载
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (null != _mActivity && !_mActivity.isFinishing()) {
                                ImageLoader.getInstance(_mActivity).resumeRequests();
                            }
                            break;
                        //拖拽:暂停图片加载
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            if (null != _mActivity && !_mActivity.isFinishing()) {
                                ImageLoader.getInstance(_mActivity).pauseRequests();
                            }
                            break;
                        //飞滚:恢复图片加载
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            if (null != _mActivity && !_mActivity.isFinishing()) {
                                ImageLoader.getInstance(_mActivity).resumeRequests();
                            }

                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Callers pass mColumnCode, which refreshPage has already checked is non-empty, so the index
     * placeholder is always replaced.
     */
    private void queryVideoColumnInfoByPCTInterface(String mIndexId) {
        //防止重复请求接口
        mIsLoading = true;
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        String url = "http://{pcthost}:{port}/pct_interface/rest/template/templateData/get/{menu_info_index}";
        // The PCT_Server property, when set, supplies scheme, host and port together.
        if (!TextUtils.isEmpty(SDKLoginMgr.getInstance().getProperty("PCT_Server"))) {
            url = url.replace("http://{pcthost}:{port}", SDKLoginMgr.getInstance().getProperty("PCT_Server"));
        } else {
            url = url.replace("{pcthost}:{port}", _mActivity.getString(R.string.iptv_pct_server));
        }
        if (!TextUtils.isEmpty(mIndexId)) {
            url = url.replace("{menu_info_index}", mIndexId);
        }

        LogEx.debug(LOG_TAG, "query HomePct detail info url=" + url);

        sdkNetHTTPRequest.setHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.startRequest(url, "Get", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                mIsLoading = false;
                // Line breaks are stripped before parsing the body as JSON.
                s = s.replace("\r\n", "");
                LogEx.debug(LOG_TAG, "PCT onDataReturn =" + s);
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    // Only code "0000" replaces the cards. Any other code, or a parse failure
                    // before this point, keeps the previous list, which refreshComplete then
                    // shows.
                    if (TextUtils.equals("0000", code)) {
                        mCardBeanList.clear();
                        mAdapter.notifyDataSetChanged();
                        JSONObject message = jsonObject.optJSONObject("message");
                        if (message != null) {
                            JSONArray content = message.optJSONArray("content");
                            if (content != null) {
                                for (int i = 0; i < content.length(); i++) {
                                    JSONObject object = content.optJSONObject(i);
                                    CardBean cardBean = CardBean.getBeanFromJson(object);
                                    mCardBeanList.add(cardBean);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogEx.debug(LOG_TAG, "json parse error:" + e.getMessage());
                }
                refreshComplete();
            }

            @Override
            public void onFailReturn(int i, String s) {
                mIsLoading = false;
                LogEx.warn(LOG_TAG, "PCT onFailReturn errorcode=" + i + " errorMsg=" + s);
                refreshComplete();
            }
        });
    }

    @Override
    public void reloadData() {
        // Acts only before the first completed load, and only for fragments created with auto-load
        // on.
        if (!mIsLoadData) {
            mIsLoadData = false;
            if (mIsAutoLoadData) {
                dealData();
            }
        }
    }

    /**
     * Requires a column code and no request in flight; otherwise the call does nothing, and no
     * refresh completion is signalled to the refresh layout.
     */
    public void refreshPage() {
        if (!TextUtils.isEmpty(mColumnCode)) {
            if (!mIsLoading) {
                mRefreshLayout.setLoadmoreFinished(false);
                queryVideoColumnInfoByPCTInterface(mColumnCode);
            }
        }
    }

    /**
     * mIsLoadData becomes true even after a failed request, so dealData will not retry;
     * pull-to-refresh still can. Both finishRefresh and finishLoadmore are called because a
     * request may have started from either gesture.
     */
    private void refreshComplete() {
        mIsLoading = false;
        mIsLoadData = true;
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();

        if (mAnimationDrawable != null) {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
        mImgLoading.setVisibility(View.GONE);
        if (mCardBeanList.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryVideoForView() {
        LogEx.debug(LOG_TAG, "queryVideoForView");
        dealData();
    }
}
