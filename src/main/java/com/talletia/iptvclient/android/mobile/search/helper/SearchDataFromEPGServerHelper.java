/*
 * Posts a VOD search to the EPG server and hands the raw JSON reply to a caller-supplied listener
 * without parsing it. The constructor fixes the search text and content type. Each queryData call
 * builds the URL from ServerConfig's domain, port and frame, attaches ServerConfig's cookie, and
 * sends a JSON body from buildRequestJson made of login data, a string resource and the page
 * arguments. Replies arrive through SDKNetHTTPRequest's callbacks, which forward to whichever
 * listener the latest queryData call stored.
 */
package com.talletia.iptvclient.android.mobile.search.helper;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.LoginInfoHelper;
import unnamed.ServerConfig;

public class SearchDataFromEPGServerHelper {
    private static String TAG = "SearchDataFromEPGServerHelper";
    private Context context;
    /**
     * Read by the request callbacks when they fire rather than captured per call, so a second
     * queryData before the first reply sends both replies to the newer listener.
     */
    private onDataReturnListener dataListener;
    private int pageRows = 12;
    private int pageNum = 1;
    private String condition;
    private String contentType;

    public SearchDataFromEPGServerHelper(Context context, String strCondition, String contentType) {
        this.context = context;
        this.condition = strCondition;
        this.contentType = contentType;
    }

    /**
     * Page arguments are copied into fields, but the body is built straight from the parameters,
     * so only this call's iPageRows and iPageNum reach the server.
     */
    public void queryData(int iPageRows, int iPageNum, final onDataReturnListener listener) {
        pageRows = iPageRows;
        pageNum = iPageNum;
        dataListener = listener;
        String queryDataFromEPGServerURL = "http://{epgdomain}:{port}/iptvepg/{frame}/get_vod_search.jsp";
        queryDataFromEPGServerURL = queryDataFromEPGServerURL.replace("{epgdomain}", ServerConfig.getEpgDomain());
        queryDataFromEPGServerURL = queryDataFromEPGServerURL.replace("{port}", ServerConfig.getEpgPort());
        queryDataFromEPGServerURL = queryDataFromEPGServerURL.replace("{frame}", ServerConfig.getFrame());
        LogEx.e(TAG, "queryDataFromEPGServer=" + queryDataFromEPGServerURL);

        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.addHeader("charset", "utf-8");
        // The body is serialized here; if buildRequestJson caught an exception, the keys added
        // before it still go out.
        sdkNetHTTPRequest.setBody(buildRequestJson(iPageRows, iPageNum, contentType).toString());

        sdkNetHTTPRequest.sendRequest(queryDataFromEPGServerURL, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String strJson) {
                LogEx.e(TAG, "onDataReturn data=" + strJson);
                if(dataListener != null){
                    dataListener.onSuccess(strJson);
                }
            }

            @Override
            public void onFailure(int iErrorCode, String strMessage) {
                LogEx.b(TAG, "onFailReturn data=" + strMessage);
                if(dataListener != null){
                    dataListener.onFailure(iErrorCode, strMessage);
                }
            }
        });
    }

    /**
     * Fills the body in a fixed order: user id from login values, language from a string resource,
     * content type, fixed condition types, the stored search text, page fields, then
     * MediaServices. Page values go as decimal strings, e.g. 12 and 1 become "12" and "1".
     * Exceptions are caught and printed, so an object is always returned, possibly missing later
     * keys.
     */
    private JSONObject buildRequestJson(int iPageRows, int iPageNum, String contentType) {
        JSONObject requestJson = new JSONObject();
        try {
            String strUserCode = LoginInfoHelper.getLoginValueStatic("UserID");
            LogEx.e(TAG, "UserCode=" + strUserCode);
            requestJson.put("UserCode", strUserCode);

            String strLanguageType = context.getResources().getString(R.string.search_language_type);
            LogEx.e(TAG, "LanguageType=" + strLanguageType);
            requestJson.put("LanguageType", strLanguageType);

            LogEx.e(TAG, "ContentType=" + contentType);
            requestJson.put("ContentType", contentType);

            String strConditionType = "16|17|18";
            LogEx.e(TAG, "ConditionType=" + strConditionType);
            requestJson.put("ConditionType", strConditionType);

            String strCondition = this.condition;
            LogEx.e(TAG, "Condition=" + strCondition);
            requestJson.put("Condition", strCondition);

            LogEx.e(TAG, "PageRows=" + String.valueOf(iPageRows));
            requestJson.put("PageRows", String.valueOf(iPageRows));

            LogEx.e(TAG, "PageNum=" + String.valueOf(iPageNum));
            requestJson.put("PageNum", String.valueOf(iPageNum));

            String m_strMediaServiceType = LoginInfoHelper.getLoginExtraStatic("Search_devices_type");
            LogEx.e(TAG, "m_strMediaServiceType=" + m_strMediaServiceType);
            // Missing or "3" falls back to "34"; only "1" and "2" are passed through
            if(TextUtils.isEmpty(m_strMediaServiceType) || m_strMediaServiceType.equals("3")){
                LogEx.e(TAG, "MediaServices=2");
                requestJson.put("MediaServices", "34");
            } else if(m_strMediaServiceType.equals("1") || m_strMediaServiceType.equals("2")){
                LogEx.e(TAG, "MediaServices=" + m_strMediaServiceType);
                requestJson.put("MediaServices", m_strMediaServiceType);
            }

            LogEx.e(TAG, "getJsonParameters no exception!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestJson;
    }

    /**
     * Callbacks for queryData: onSuccess gets the unparsed response text, onFailure the SDK's
     * error code and message.
     */
    public interface onDataReturnListener{
        public void onSuccess(String data);
        public void onFailure(int iErrorCode, String strMessage);
    }
}
