package com.talletia.androidsdk.service.recommend;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * The recommend server: what users who played the same programmes also played
 * (/udas/rest/recommend/collaborate under the server's address). The listener gets the reply's
 * returncode, errormsg and whole body.
 */
public class SDKRecommendMgr {

    public interface OnCollaborateRankListReturnListener {
        void onCollaborateRankListReturn(String returncode, String errormsg, String data);
    }

    private String mServerUrl = "";

    /** The recommend server's address, "http://host:port". */
    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    public void queryCollaborateRankList(Map<String, String> params, final OnCollaborateRankListReturnListener listener) {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
        request.startRequest(mServerUrl + "/udas/rest/recommend/collaborate", "GET",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(String data) {
                        String returncode = "-1";
                        String errormsg = "";
                        try {
                            JSONObject reply = new JSONObject(data);
                            returncode = reply.optString("returncode", "-1");
                            errormsg = reply.optString("errormsg");
                        } catch (Exception e) {
                            errormsg = "bad reply";
                        }
                        listener.onCollaborateRankListReturn(returncode, errormsg, data);
                    }

                    @Override
                    public void onFailReturn(int errorCode, String errorMsg) {
                        listener.onCollaborateRankListReturn(String.valueOf(errorCode), errorMsg, null);
                    }
                });
    }
}
