package com.talletia.androidsdk.service.recommend;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.Map;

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
                EpgServiceRequest.answer(listener::onCollaborateRankListReturn));
    }
}
