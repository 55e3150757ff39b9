/*
 * Shows the home page's card list, which comes from the PCT template endpoint in a single request
 * and is rebuilt on each successful reply. A fetch starts in three cases: when the activity is
 * created, if the login status is 2 or 5 and no login event has arrived; when a ResultBean event
 * with return code "0" arrives; and on pull-to-refresh, unless a fetch is outstanding. Parsed
 * cards go into mCardBeanList, which the adapter shares. refreshComplete then ends the refresh
 * animation, shows the no-more footer and hides the list when it is empty. The fragment view is
 * inflated once and kept, so returning to the tab reuses the same widgets and data.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.ui.view.RecycleViewDivider;
import com.talletia.iptvclient.android.common.customview.view.RecyclerViewNetErrorAndEmpty;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.CardBean;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.home.adapter.AdapterHomeCard;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ResultBean;
import unnamed.ServerConfig;
import unnamed.DensityUtil2;
import unnamed.LoginInfoHelper;
import unnamed.ActivityTracker;
import unnamed.ViewUtils3;

/**
 * 为“首页——默认”创建的碎片
 */
public class HomeDefaultFragment extends HomeTabBaseFragment {
    private View mTheView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewNetErrorAndEmpty mRecycleView;
    private AdapterHomeCard mAdapter;
    private ArrayList<CardBean> mCardBeanList;
    private final String TAG_LOG = "HomeDefaultFragment";
    private boolean mIsLoading = false;
    /**
     * Both request callbacks set this before calling refreshComplete, which then finishes the pull
     * header and shows the no-more view.
     */
    private boolean mDataFinish = false;

    private LinearLayout mLlNoMoreView;
    /**
     * Once set, later onActivityCreated calls, such as after the view is recreated, do not fetch;
     * the event handler and pull-to-refresh still do.
     */
    private boolean mIsRecvLoginEvent =false; //是否收到了登录成功的事件


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the kept view is reused, bindWidget and setAction run once per fragment
        // instance, and the adapter and list outlive view destruction.
        if (mTheView == null) {
            mTheView = inflater.inflate(R.layout.home_default_fragment_layout, container, false);
            bindWidget(mTheView);
            setAction();
        }
        return mTheView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers only once, since onActivityCreated can run again for the same instance;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(!mIsRecvLoginEvent&&(
                ActivityTracker.getInstance().getLoginStatus() == 2||
                ActivityTracker.getInstance().getLoginStatus() == 5)){
            queryAllData();
        }
    }


    /**
     * 绑定控件
     */
    private void bindWidget(View fragmentView) {
        fragmentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        refreshLayout = fragmentView.findViewById(R.id.refreshLayout);
        mRecycleView = fragmentView.findViewById(R.id.home_recycle_view);
        View mErrorNetErrorView = _mActivity.getLayoutInflater().inflate(R.layout.layout_empty_and_neterror, null);
        mLlNoMoreView = fragmentView.findViewById(R.id.ll_no_more);
        mLlNoMoreView.setVisibility(View.GONE);
        ViewUtils3.adjust(fragmentView.findViewById(R.id.ll_no_more));
        ViewUtils3.adjust(fragmentView.findViewById(R.id.img_no_more));
        ViewUtils3.adjust(fragmentView.findViewById(R.id.txt_no_more));
        ViewUtils3.adjust(mErrorNetErrorView);
        mRecycleView.setEmptyView(mErrorNetErrorView);
        refreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        refreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        refreshLayout.setFooterHeightPx(DensityUtil2.scale(_mActivity,_mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        // No load-more listener is set, because the whole card list comes from one request.
        refreshLayout.setLoadmoreFinished(true);
        refreshLayout.setEnableOverScrollBounce(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecycleView.addItemDecoration(new RecycleViewDivider(
                _mActivity, LinearLayoutManager.HORIZONTAL, 1,
                _mActivity.getResources().getColor(R.color.all_line_bg_old)));
        mRecycleView.setHasFixedSize(true);
        mCardBeanList = new ArrayList<CardBean>();
        mAdapter = new AdapterHomeCard(_mActivity, mCardBeanList);
        mRecycleView.setAdapter(mAdapter);
    }

    private void setAction() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!mIsLoading) {
                    queryAllData();
                }
            }
        });
        // Each scroll-state change invalidates MainFragment's shared mBlurringView, when it
        // exists, so it redraws.
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (MainFragment.mBlurringView != null) {
                    MainFragment.mBlurringView.invalidate();
                }
            }
        });
    }

    private void queryAllData() {
        mIsLoading = true;
        mLlNoMoreView.setVisibility(View.GONE);
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        String calDataServer;
        if(!TextUtils.isEmpty(LoginInfoHelper.getLoginExtraStatic("PCT_Server"))){
            calDataServer = LoginInfoHelper.getLoginExtraStatic("PCT_Server")
                    + "/pct_interface/rest/template/templateData/get/portal_jingcai";
        }else {
            calDataServer = "http://" + _mActivity.getString(R.string.iptv_pct_server) + "/pct_interface/" +
                    "rest/template/templateData/get/portal_jingcai";
        }

        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.sendRequest(calDataServer, "Get", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String responseInfo) {
                mIsLoading = false;
                mDataFinish = true;
                String jsonData = responseInfo.replace("\r\n", "");
                LogEx.b(TAG_LOG, "PCT onDataReturn =" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Only code "0000" replaces the list; any other code or a parse error keeps
                    // the previous cards. A missing "message" object throws inside the try, after
                    // the list was already cleared, and is logged like a parse error.
                    if (TextUtils.equals("0000", jsonObject.optString("code"))) {
                        mCardBeanList.clear();
                        mAdapter.notifyDataSetChanged();
                        JSONArray jsonArray = jsonObject.optJSONObject("message").
                                optJSONArray("content");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.optJSONObject(i);
                                CardBean cardBean = CardBean.getBeanFromJson(json);
                                mCardBeanList.add(cardBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogEx.b(TAG_LOG, "json parse error:" + e.getMessage());
                }
                // Runs after both success and parse failure, so the pull header always finishes.
                refreshComplete();
            }

            @Override
            public void onFailure(int returnCode, String description) {
                mIsLoading = false;
                mDataFinish = true;
                LogEx.d(TAG_LOG, "PCT onFailReturn" +
                        " errorcode=" + returnCode +
                        " errorMsg=" + description);
                refreshComplete();
            }
        });
    }

    /**
     * Left empty, because this tab loads from onActivityCreated, the login event and
     * pull-to-refresh instead.
     */
    @Override
    public void loadData() {
    }

    /**
     * 刷新完毕
     */
    private void refreshComplete() {
        // Cleared before the null check, so it is reset even after onDestroy has released the list
        // and adapter.
        mIsLoading = false;
        if (mCardBeanList == null || mAdapter == null) {
            return;
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        // Both callbacks set mDataFinish before calling this, so after each reply the header is
        // finished and the no-more view is shown.
        if (mDataFinish) {
            refreshLayout.finishRefresh();
            mLlNoMoreView.setVisibility(View.VISIBLE);
        } else {
            mLlNoMoreView.setVisibility(View.GONE);
            refreshLayout.isRefreshing();

        }
        // An empty list hides the RecyclerView itself.
        if (mCardBeanList.size() == 0) {
            mRecycleView.setVisibility(View.GONE);
        } else {
            mRecycleView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(ResultBean event) {
        LogEx.b(TAG_LOG, "recv LoginReturnEvent event");
        // A ResultBean with return code "0" marks the login as received and starts a fetch without
        // checking mIsLoading.
        if (event.getReturnCode().equals("0")) {
            mIsRecvLoginEvent =true;
            queryAllData();
        }
    }



    @Override
    public void onDestroy() {
        if (mCardBeanList != null) {
            mCardBeanList.clear();
            mCardBeanList = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }

        // Unregisters the subscriber registered in onActivityCreated, so events stop reaching the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
