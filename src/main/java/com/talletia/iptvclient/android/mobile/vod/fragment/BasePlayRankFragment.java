/*
 * Provides an abstract fragment that shows subclass-supplied play-rank items, returned by
 * getRankList, in a three-column grid inside a SmartRefreshLayout. The constructor sends two HTTP
 * requests to a host read from a string resource. One is a "hotrank" GET, whose JSON is parsed
 * with Gson. The other is a "programstat" POST with a fixed JSON body. Both results are only
 * logged and are never passed to the adapter. onCreateView must bind the views before
 * onActivityCreated sets the layout manager and adapter, since setAdapter uses the bound
 * RecyclerView.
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

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.HotPlayRecommendBean;
import com.talletia.iptvclient.android.mobile.vod.adapter.PlayRankAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.PlayRankItem;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

public abstract class BasePlayRankFragment extends SupportFragment{


    private RecyclerView mRecycleViewShared;

    private SmartRefreshLayout mRefreshViewShared;

    private List<PlayRankItem> mPlayRankList;

    /**
     * Created at most once, by setAdapter, and reused if the view is created again.
     */
    PlayRankAdapter mPlayRankAdapter;

    /**
     * These calls run before any subclass constructor body or field initializer, so the subclass's
     * getRankList sees its fields at their default values here. SDKMgr.getContext() must already
     * be available when this fragment is constructed.
     */
    public BasePlayRankFragment() {
        getdata();
        getProgramstatData();
        getRankList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_play_rank, container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid uses 3 columns, so 14 items fill four full rows and one row of 2.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(_mActivity, 3);
        mRecycleViewShared.setLayoutManager(mGridLayoutManager);
        setAdapter();

    }

    /**
     * 设置数据
     */
    private void setAdapter(){
        // getRankList is called again for the adapter. If it returns null, no adapter is set and
        // the grid stays empty. A later call with an adapter already present reuses it rather than
        // reading a new list.
        if(getRankList() != null && mPlayRankAdapter == null){
            //适配器
            mPlayRankAdapter = new PlayRankAdapter(_mActivity, getRankList());
        }
        if(mPlayRankAdapter != null){
            mRecycleViewShared.setAdapter(mPlayRankAdapter);
        }

    }

    private void bindView(View view){
        mRefreshViewShared = (SmartRefreshLayout) view.findViewById (R.id.refreshLayout_shared);
        mRecycleViewShared = (RecyclerView) view.findViewById (R.id.recycle_view_shared);



        //适配视图
        /**
         * 共用的刷新布局
         */
        ViewUtils3.adaptView(mRefreshViewShared);
        ViewUtils3.adaptView(view.findViewById (R.id.rl_refresh_shared));
        /**
         * 共用的recycle view
         */
        ViewUtils3.adaptView(mRecycleViewShared);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_empty));
        ViewUtils3.adaptView(view.findViewById (R.id.ll_pullrefresh));
        ViewUtils3.adaptView(view.findViewById (R.id.img_pullrefresh_icon));
        ViewUtils3.adaptView(view.findViewById (R.id.txt_pullrefresh));
        ViewUtils3.adaptView(view.findViewById(R.id.refresh_image));

        mRefreshViewShared.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshViewShared.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // The footer height is read from a dimension resource and passed through DensityUtil2.toPx
        // before it is applied.
        mRefreshViewShared.setFooterHeightPx(DensityUtil2.toPx(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshViewShared.setLoadmoreFinished(true);//加载更多已结束
        mRefreshViewShared.setEnableOverScrollBounce(false);//禁止回弹
    }
    /**
     * 获取数据
     */
    public void getdata() {

        // The request parameters are added separately below, after the "?" that ends this base
        // URL.
        String url = "http://" + SDKMgr.getContext().getString(R.string.iptv_udas_server) + "/udas/submit?";
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.setCharset("UTF-8");
        sdkNetHTTPRequest.addParam("type", "hotrank");
        sdkNetHTTPRequest.addParam("rec_num", "14");
        sdkNetHTTPRequest.addParam("langtype", "zho");
        sdkNetHTTPRequest.addParam("mediaservices", "1");
        sdkNetHTTPRequest.addParam("contenttype", "1,10,4");
        sdkNetHTTPRequest.addParam("sorttype", "1");
        sdkNetHTTPRequest.addParam("teamid", "");
        sdkNetHTTPRequest.addParam("sid", "1");
        sdkNetHTTPRequest.addParam("querytime", "3");

        // Both callbacks only log. A long success body is logged in 2000-character slices: a
        // 4500-character body logs slices starting at 0, 2000 and 4000, the last holding 500
        // characters.
        sdkNetHTTPRequest.sendRequest(url, "Get", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String object) {

                String resout = object;
                if (resout.length() > 4000) {
                    for (int i = 0; i < resout.length(); i += 2000) {
                        if (i + 2000 < resout.length())
                            LogEx.d("aaa" + i, resout.substring(i, i + 2000));
                        else
                            LogEx.d("bbb" + i, resout.substring(i, resout.length()));
                    }
                } else
                    LogEx.d("ccc", resout);
                Gson gson = new Gson();
                HotPlayRecommendBean hotPlayRecommendBean = gson.fromJson(resout, HotPlayRecommendBean.class);
                // A null bean or a null program list ends the callback early. Otherwise only the
                // list size is logged.
                if (hotPlayRecommendBean == null || hotPlayRecommendBean.getProgramInfo() == null) {
                    return;
                }
                List hotPlayRecommendList = hotPlayRecommendBean.getProgramInfo();
                LogEx.d("ppp", "1热播排行推荐接口:" + hotPlayRecommendList.size());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogEx.d("pppp", "onFailReturn:::" + errorCode);
            }
        });


    }

    /**
     * 热播排行获取节目统计的数据
     */
    public void getProgramstatData() {
        String url = " http://" + SDKMgr.getContext().getString(R.string.iptv_udas_server) + "/udas/rest/query/programstat";
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.setCharset("UTF-8");

        JSONObject jsonObject = null;

        // If building the JSON throws, the body is never set, but the POST below is still sent.
        try {
            jsonObject = new JSONObject();

            jsonObject.put("stattype", "0");
            jsonObject.put("granularity", "2");
            jsonObject.put("time", "201710");
            jsonObject.put("sid", "2");
            jsonObject.put("contentcode", "00000020010000001121");

            sdkNetHTTPRequest.setBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response of this POST is only logged, in both the success and the failure case.
        sdkNetHTTPRequest.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String object) {
                LogEx.d("ppp", "节目统计接口: " + object);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogEx.d("ppp", "onFailReturn:" + errorCode + "节目统计接口" + errorMsg);
            }
        });

    }

    /**
     * 获取热播排行的数据
     */
    public abstract List getRankList();

}
