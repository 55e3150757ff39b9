/*
 * Shows a three-column grid of rank items under a pull-to-refresh layout, with a back button.
 * onCreateView first fills mSelectedList with 30 generated items and sends a POST query for the
 * top program orders, whose reply is only logged. The views are bound next, and onActivityCreated
 * attaches a grid layout manager and a SelectedRankAdapter over that same list. A pull to refresh
 * ends at once without reloading, and load-more is marked as finished.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import com.talletia.androidsdk.SDKMgr;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.mobile.vod.adapter.SelectedRankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.PlayRankItem;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

public class SelectedRankListFragment extends SupportFragment {


    private ImageView mBtnBack;
    private RecyclerView mRecycleView;
    private TextView mTxtTittle;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Filled by initData before the view is inflated and handed to the adapter in
     * onActivityCreated, so the grid shows exactly these items.
     */
    private List<PlayRankItem> mSelectedList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData() ;
        View view = inflater.inflate(R.layout.fragment_selected_rank_list,container, false);
        bindView(view);
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Three columns, so the 30 generated items fill 10 rows.
        mRecycleView.setLayoutManager(new GridLayoutManager(_mActivity,3));
        SelectedRankAdapter selectedRankAdapter = new SelectedRankAdapter(_mActivity,mSelectedList);
        mRecycleView.setAdapter(selectedRankAdapter);

    }

    private void bindView(View view) {
        mBtnBack = (ImageView) view.findViewById(R.id.btn_back);
        mTxtTittle = (TextView) view.findViewById(R.id.tv_selected_ranking_tittle);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_selected_rank_root));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_tittle));
        ViewUtils3.adaptView(mBtnBack);
        ViewUtils3.adaptView(mTxtTittle);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_ranking));
        ViewUtils3.adaptView(mSmartRefreshLayout);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_refresh));
        ViewUtils3.adaptView(mRecycleView);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_empty));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adaptView(view.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(view.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adaptView(view.findViewById(R.id.refresh_image));

        mSmartRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mSmartRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // The footer height comes from a dimension resource passed through
        // DensityUtil2.dimensionToPx.
        mSmartRefreshLayout.setFooterHeightPx(DensityUtil2.dimensionToPx(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        // Marks load-more as finished, so pulling past the end does not start a load.
        mSmartRefreshLayout.setLoadmoreFinished(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
    }

    private void setListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh straight away; no data is fetched and mSelectedList stays as it
                // is.
                refreshlayout.finishRefresh();
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });


    }

    private void initData() {
        mSelectedList = new ArrayList<>();
        // i runs from 1 to 30, so the items are labeled NO.1 through NO.30.
        for (int i = 1; i < 31; i++){
            mSelectedList.add(new PlayRankItem("NO." + i,"白鹿原"+ i,"张三"+i) );
        }
        getProgramorderData();
    }

    /**
     * The host comes from the iptv_udas_server string resource, and the request carries the cookie
     * from ServerConfig. Every field in the JSON body is sent as a string. If building the JSON
     * throws, the stack trace is printed and the request is sent without setBody having been
     * called.
     */
    public void getProgramorderData() {
        String url = "http://" + SDKMgr.getContext().getString(R.string.iptv_udas_server) + "/udas/rest/query/programordertop";
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.setCharset("UTF-8");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topn","10");
            jsonObject.put("granularity","2");
            jsonObject.put("time","201710");
            jsonObject.put("sid", "2");
            sdkNetHTTPRequest.setBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks only log. Nothing in this method updates mSelectedList or the grid.
        sdkNetHTTPRequest.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccessReturn(String s) {
                LogEx.d("ppp", "节目订购接口: "+s);

            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.d("pppp", "onFailReturn::"+i+ "节目订购接口"+s);

            }
        });
    }
}
