/*
 * Supplies a play ranking fragment with two independent jobs: the constructor fills a list of
 * thirty generated rank items, and getProgramstatData posts a fixed JSON query to the programstat
 * endpoint of the server named in app resources, then only logs the reply.
 */
package com.talletia.iptvclient.android.mobile.vod.fragment;

import uni.jdxt.app.R;
import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PlayRankItem;
import unnamed.ServerConfig;

public class MonthRankFragment extends BasePlayRankFragment {
    private List<PlayRankItem> mPlayRankList;

    public MonthRankFragment() {
        // Runs at construction, so mPlayRankList is set as soon as the object exists.
        getRankList();
    }

    @Override
    public List getRankList() {
        mPlayRankList = new ArrayList<>();
        mPlayRankList.clear();
        // Placeholder ranking entries
        for (int i = 0; i < 30; i++) {
            // Labels run NO.0 through NO.29; each call builds a fresh list and replaces the
            // previous one.
            mPlayRankList.add(new PlayRankItem("NO." + i, "白原" + i, "张三" + i));
        }

        return mPlayRankList;
    }


    @Override
    public void getProgramstatData() {
        String url = " http://" + SDKMgr.getContext().getString(R.string.iptv_udas_server) + "/udas/rest/query/programstat";
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        // Sends the cookie held by ServerConfig for the server to read.
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.setCharset("UTF-8");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stattype", "0");
            jsonObject.put("granularity", "2");
            jsonObject.put("time", "201710");
            jsonObject.put("sid", "2");
            jsonObject.put("contentcode", "00000020010000001121");
            // If building the JSON throws, the trace is printed and the request is still sent
            // without this body.
            request.setBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                // The reply is only logged under tag "ppp"; nothing is parsed or stored.
                LogEx.d("ppp", "节目统计接口: " + s);
            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.d("ppp", "onFailReturn:" + i + "节目统计接口" + s);
            }
        });
    }
}
