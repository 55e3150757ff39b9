/*
 * Supplies the total-ranking page for BasePlayRankFragment. getRankList returns 30 generated rank
 * items, and getProgramstatData posts a program statistics query whose reply is only logged.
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

public class TotalRankFragment extends BasePlayRankFragment {
    private List<PlayRankItem> mPlayRankList;


    public TotalRankFragment() {
        // Fills the list at construction, before the fragment is attached.
        getRankList();
    }

    @Override
    public List getRankList() {
        // A fresh list is made on every call, so the clear acts on an empty list and each call
        // returns items labeled NO.0 through NO.29.
        mPlayRankList = new ArrayList<>();
        mPlayRankList.clear();
        for (int i = 0; i < 30; i++) {

            mPlayRankList.add(new PlayRankItem("NO." + (i), "白鹿原"+ i,"张三"+i));
        }
        return mPlayRankList;
    }

    /**
     * Builds a POST to the programstat path with the cookie header and a string-valued JSON body.
     * If building the JSON throws, the request is sent with no body set.
     */
    @Override
    public void getProgramstatData() {
        String url = " http://" + SDKMgr.getContext().getString(R.string.iptv_udas_server) + "/udas/rest/query/programstat";
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.setCharset("UTF-8");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stattype","0");
            jsonObject.put("granularity","2");
            jsonObject.put("time","201710");
            jsonObject.put("sid", "2");
            jsonObject.put("contentcode","00000020010000001121");
            sdkNetHTTPRequest.setBody(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sdkNetHTTPRequest.sendRequest(url, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccessReturn(String s) {
                LogEx.d("ppp", "节目统计接口: "+s);

            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.d("ppp", "onFailReturn:"+i+ "节目统计接口"+s);

            }
        });

    }

}
