/*
 * Home-page block offering two ranking entries, a selected list and a play list. Tapping a row
 * posts a FragmentTarget on the default EventBus that carries SelectedRankListFragment or
 * PlayRankListFragment, and the subscriber does the navigation. Only the single-argument
 * constructor inflates the layout, binds the views, wires the taps and sets visibility from
 * network availability. getCommendSelectedListData and getCommendPlayListData each build a fixed
 * JSON body, send it to the udas server and only log the response, splitting long bodies into
 * pieces.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.netstate.NetWorkUtil;
import com.talletia.iptvclient.android.mobile.vod.fragment.PlayRankListFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.SelectedRankListFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

public class RecommendReasonView extends LinearLayout {

    private ImageView mImgPrankIcon;
    private RelativeLayout mTvSelectedList;
    private RelativeLayout mTvPlayList;
    private TextView mTxtSrankOne;
    private TextView mTxtSrankTwo;
    private TextView mTxtSrankThree;
    private TextView mTxtSrankMore;
    private TextView mTxtPankOne;
    private TextView mTxtPankTwo;
    private TextView mTxtPankThree;
    private TextView mTxtPankMore;
    private String TAG = "RecommendReasonView";


    /**
     * Visibility is decided once here from network availability and is not checked again if
     * connectivity changes later.
     */
    public RecommendReasonView(Context context) {
        super(context);
        initView(context);
        setIsVisibilty();
    }

    /**
     * This constructor and the three-argument one only call the superclass. An instance built
     * through them has no inflated children, no click listeners and no visibility check.
     */
    public RecommendReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendReasonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    private void initView(Context context) {
        // With this as the root, the children are attached to this view and rootView is this view.
        View rootView = View.inflate(context, R.layout.home_recommend_reason, this);
        //精选榜单
        mTvSelectedList = (RelativeLayout) rootView.findViewById(R.id.rl_selected_list);
        mTxtSrankOne = (TextView) rootView.findViewById(R.id.tv_srank_one);
        mTxtSrankTwo = (TextView) rootView.findViewById(R.id.tv_srank_two);
        mTxtSrankThree = (TextView) rootView.findViewById(R.id.tv_srank_three);
        mTxtSrankMore = (TextView) rootView.findViewById(R.id.tv_srank_more);
        //榜单播放
        mTvPlayList = (RelativeLayout) rootView.findViewById(R.id.rl_play_list);
        mImgPrankIcon = (ImageView) rootView.findViewById(R.id.iv_rank_play_icon);
        mTxtPankOne = (TextView) rootView.findViewById(R.id.tv_prank_one);
        mTxtPankTwo = (TextView) rootView.findViewById(R.id.tv_prank_two);
        mTxtPankThree = (TextView) rootView.findViewById(R.id.tv_prank_three);
        mTxtPankMore = (TextView) rootView.findViewById(R.id.tv_prank_more);
        ViewUtils3.adjust(rootView.findViewById(R.id.ll_rank_tittle));
        ViewUtils3.adjust(rootView.findViewById(R.id.iv_indexcolumn04));
        ViewUtils3.adjust(rootView.findViewById(R.id.tv_rank_tittle));
        ViewUtils3.adjust(rootView.findViewById(R.id.ll_rank_list));
        ViewUtils3.adjust(mTvSelectedList);
        ViewUtils3.adjust(rootView.findViewById(R.id.iv_rank_order_icon));
        ViewUtils3.adjust(rootView.findViewById(R.id.ll_selected_list));

        ViewUtils3.adjust(mTxtSrankOne);
        ViewUtils3.adjust(mTxtSrankTwo);
        ViewUtils3.adjust(mTxtSrankThree);
        ViewUtils3.adjust(rootView.findViewById(R.id.rl_srank_more));
        ViewUtils3.adjust(rootView.findViewById(R.id.iv_srank_point));
        ViewUtils3.adjust(mTxtSrankMore);

        ViewUtils3.adjust(mTvPlayList);
        ViewUtils3.adjust(mImgPrankIcon);
        ViewUtils3.adjust(rootView.findViewById(R.id.ll_play_list));

        ViewUtils3.adjust(mTxtPankOne);
        ViewUtils3.adjust(mTxtPankTwo);
        ViewUtils3.adjust(mTxtPankThree);
        ViewUtils3.adjust(rootView.findViewById(R.id.rl_prank_more));
        ViewUtils3.adjust(rootView.findViewById(R.id.iv_prank_point));
        ViewUtils3.adjust(mTxtPankMore);


        // The tap targets are the two RelativeLayout rows, not the text lines inside them.
        mTvSelectedList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skiptoSelectedlistDetailsFragment();
            }
        });

        mTvPlayList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skiptoPlaylistDetailsFragment();
            }
        });

    }


    /**
     * 功能描述：跳转播放榜页面
     */
    private void skiptoPlaylistDetailsFragment() {
        // The fragment is created without arguments. The switch to it happens in the EventBus
        // subscriber of FragmentTarget.
        PlayRankListFragment recommandSkipFragment = new PlayRankListFragment();
        FragmentTarget fragmentTarget = new FragmentTarget();
        //通过EventBus跳转页面
        fragmentTarget.setToFragment(recommandSkipFragment);
        EventBus.getDefault().post(fragmentTarget);
    }

    /**
     * 功能描述：跳转精选榜页面
     */
    private void skiptoSelectedlistDetailsFragment() {
        SelectedRankListFragment recommandSkipFragment = new SelectedRankListFragment();
        FragmentTarget fragmentTarget = new FragmentTarget();
        //通过EventBus跳转页面
        fragmentTarget.setToFragment(recommandSkipFragment);
        EventBus.getDefault().post(fragmentTarget);
    }

    /**
     * Description：有网络时显示，否则隐藏
     */
    private void setIsVisibilty() {
        // Network down hides the block as GONE, so it takes no layout space.
        if (NetWorkUtil.isNetworkAvailable(getContext())) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Description：节目订购(精选榜单)
     */
    public void getCommendSelectedListData() {
        // Host is read from the iptv_udas_server string resource. The body comes from
        // convertProgramOrderJson.
        String mediaHomeAddress = "http://" + getContext().getString(R.string.iptv_udas_server) + "/udas/rest/query/programordertop";
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        // 配置Header信息
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.setCharset("UTF-8");
        sdkNetHTTPRequest.setBody(convertProgramOrderJson());
        sdkNetHTTPRequest.sendRequest(
                mediaHomeAddress,
                "Post",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(
                            String s) {
                        // Log日志分段打印
                        if (s.length() > 4000) {
                            // Bodies over 4000 characters are logged in 2000-character pieces,
                            // each tagged with its start offset. A 4500-character body logs "aaa0"
                            // (0–2000), "aaa2000" (2000–4000) and "bbb4000" (4000–4500). A body of
                            // exactly 4000 characters goes to the single "ccc" log.
                            for (int i = 0;
                                 i < s.length();
                                 i += 2000) {
                                if (i + 2000 < s.length()) {
                                    LogEx.debug(
                                            "aaa" + i,
                                            s.substring(i, i + 2000));
                                } else {
                                    LogEx.debug(
                                            "bbb" + i,
                                            s.substring(i, s.length()));
                                }
                            }
                        } else {
                            LogEx.debug(
                                    "ccc",
                                    "节目订购接口: " + s);
                        }

                    }

                    @Override
                    public void onFailReturn(
                            int i,
                            String s) {
                        // A failure only logs the code and message; nothing in the view changes
                        // and the request is not retried.
                        LogEx.debug("pppp", "onFailReturn::" + i + "节目订购接口" + s);
                    }
                });
    }

    /**
     * Description： 播放榜(获取角标 播放榜)
     */
    public void getCommendPlayListData() {
        // Uses the same header, charset and logging pattern as the order query. The body comes
        // from convertCommendPlayListJson, and the method is given as "Get".
        String mediaHomeAddress = "http://" + getContext().getString(R.string.iptv_udas_server) + "/udas/submit?";
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        // 配置Header信息
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.setCharset("UTF-8");
        sdkNetHTTPRequest.setBody(convertCommendPlayListJson());
        sdkNetHTTPRequest.sendRequest(
                mediaHomeAddress,
                "Get",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(
                            String s) {
                        // Log日志分段打印
                        if (s.length() > 4000) {
                            // Same chunking as above: pieces of 2000 from offset 0, with the last
                            // piece tagged "bbb" plus its offset.
                            for (int i = 0;
                                 i < s.length();
                                 i += 2000) {
                                if (i + 2000 < s.length()) {
                                    LogEx.debug(
                                            "aaa" + i,
                                            s.substring(i, i + 2000));
                                } else {
                                    LogEx.debug(
                                            "bbb" + i,
                                            s.substring(i, s.length()));
                                }
                            }
                        } else {
                            LogEx.debug(
                                    "ccc",
                                    s);
                        }

                    }

                    @Override
                    public void onFailReturn(
                            int i,
                            String s) {
                        // Only the failure code is logged here; the message argument is dropped.
                        LogEx.debug("pppp", "onFailReturn:::" + i);
                    }
                });
    }

    // 节目订购数据源转化
    private String convertProgramOrderJson() {
        // All parameters are fixed string literals, so every call asks for the same data. put
        // throws only for a null key or a non-finite number, so the catch is not reached with
        // these values.
        JSONObject params = new JSONObject();
        try {
            params.put("topn", "10");
            params.put("granularity", "2");
            params.put("time", "201710");
            params.put("sid","2");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    // 获取角标 播放榜
    private String convertCommendPlayListJson() {
        // teamid is sent as an empty string rather than left out, and contenttype carries three
        // comma-separated values in one string.
        JSONObject params = new JSONObject();
        try {
            params.put("type", "hotrank");
            params.put("rec_num", "14");
            params.put("langtype", "zho");
            params.put("mediaservices","1");
            params.put("contenttype","1,10,4");
            params.put("sorttype","1");
            params.put("teamid","");
            params.put("sid","1");
            params.put("querytime","3");
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
