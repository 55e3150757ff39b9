/*
 * Turns the result of an HTTP request into exactly one call on a recommend TVOD list listener, if
 * one was given. Transport failures, empty bodies and unparseable JSON become codes built by
 * MathUtils.combineCode with null data. Otherwise the body's returncode and errormsg are passed on
 * with the raw text.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.homepage.SDKHomePageMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName RecommendTvodListCallback
 * @Description 网络请求回调
 */

public class RecommendTvodListCallback implements SDKNetHTTPRequest.IHTTPRequestReturnListener {

    final SDKHomePageMgr homePageMgr;
    /**
     * May be null, and every path checks it, so a null listener just drops the result.
     */
    final SDKHomePageMgr.OnRecommendTvodListReturnListener listener;

    public RecommendTvodListCallback(SDKHomePageMgr mgr, SDKHomePageMgr.OnRecommendTvodListReturnListener listener) {
        this.homePageMgr = mgr;
        this.listener = listener;
    }

    @Override
    public void onFailReturn(int resCode, String resMsg) {
        LogEx.c("SDKHomePageMgr", "SDKNetHTTPRequest onFailReturn");
        if (listener != null) {
            // Only the last three digits of resCode are used: 404 stays 404, while 1503 becomes
            // 503.
            listener.onRecommendTvodListReturn(String.valueOf(MathUtils.combineCode(19000000, 4, resCode % 1000)), resMsg, null);
        }
    }

    @Override
    public void onDataReturn(String resString) {
        // These defaults reach the listener when the JSON lacks returncode or errormsg.
        String returnCode = "-1";
        String errormsg = "";

        if (TextUtils.isEmpty(resString)) {
            LogEx.c("SDKHomePageMgr", "SDKNetHTTPRequest onDataReturn,the data is empty!");
            if (listener != null) {
                // Detail 202 is also used for a JSON parse failure, so both cases share one code.
                listener.onRecommendTvodListReturn(String.valueOf(MathUtils.combineCode(19000000, 4, 202)), "The data is empty", null);
            }

        } else {
            try {
                JSONObject jsonobj = new JSONObject(resString);
                if (jsonobj.has("returncode")) {
                    returnCode = jsonobj.optString("returncode");
                }
                if (jsonobj.has("errormsg")) {
                    errormsg = jsonobj.optString("errormsg");
                }
                // The returncode is not checked here, so the full raw body goes to the listener
                // for it to judge and parse.
                if (listener != null) listener.onRecommendTvodListReturn(returnCode, errormsg, resString);
            } catch (JSONException e) {
                e.printStackTrace();
                LogEx.c("SDKHomePageMgr", "JSONException occur");
                if (listener != null) {
                    listener.onRecommendTvodListReturn(String.valueOf(MathUtils.combineCode(19000000, 4, 202)), "JSONException occur", null);
                }

            }
        }

    }
}
