/*
 * Supplies a generated play-rank list and a program-statistics query for a rank screen built on
 * BasePlayRankFragment. The constructor fills the list up front, while getProgramstatData posts a
 * JSON query with the session cookie and only logs the reply.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import uni.jdxt.app.R;
import com.talletia.androidsdk.SDKMgr;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServerConfig;
import unnamed.PlayRankItem;

public class WeekRankFragment extends BasePlayRankFragment {
    /**
     * Replaced by a new list on every getRankList call, so an earlier returned list is not
     * updated.
     */
    private List<PlayRankItem> mPlayRankList;
    public WeekRankFragment(){
        getRankList();
    }

    @Override
    public List getRankList() {
        mPlayRankList = new ArrayList<PlayRankItem>();
        mPlayRankList.clear();
        //示例数据

        for (int i = 0;i<30;i++){
            // Indexes run 0 to 29, so the first entry is ("NO.0", "鹿原0", "张三0").
            mPlayRankList.add(new PlayRankItem("NO."+""+i,"鹿原"+i,"张三"+i));
        }
        return mPlayRankList;
    }

    @Override
    public void getProgramstatData() {
        // The host comes from a string resource through SDKMgr's context, which must be set before
        // this runs.
        String url=" http://" + SDKMgr.getContext().getString(R.string.iptv_udas_server) + "/udas/rest/query/programstat";
        SDKNetHTTPRequest request=new SDKNetHTTPRequest();
        request.setHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("UTF-8");
        try {
            JSONObject jb = new JSONObject();
            jb.put("stattype", "0");
            jb.put("granularity", "2");
            jb.put("time", "201710");
            jb.put("sid", "2");
            jb.put("contentcode", "00000020010000001121");

            // If building the JSON throws, no body is set but the request is still sent.
            request.setBody(jb.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Neither callback stores data or touches mPlayRankList; both only log.
        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener(){
            @Override
            public void onDataReturn(String s) {
                LogEx.d("ppp","节目统计接口: "+s);
            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.d("ppp","onFailReturn:"+ i +"节目统计接口"+s);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only delegates to the superclass; nothing here triggers getProgramstatData.
        super.onActivityCreated(savedInstanceState);
    }
}
