/*
 * Fetches hot search keywords from the search server in pages of 10 and keeps them in a list
 * padded to the reported total. The constructor fixes platform, language and CP code.
 * loadHotKeywords opens a SessionMgr session, sends the body from buildRequestJson, runs
 * parseResponse on the reply and writes each item into its absolute slot. Every outcome, including
 * a transport failure, ends with onResult receiving the whole shared list, so callers see earlier
 * pages along with the new one.
 */
package com.talletia.iptvclient.android.mobile.search.helper;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.common.uiframe.SessionMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ContentQueryResult;
import unnamed.LoginInfoHelper;
import unnamed.ServerConfig;
import unnamed.StringUtils;

public class SearchHotKeywords implements SessionMgr.ISessionTimeOut {
    /**
     * Slots stay null until their page arrives; the same list instance goes to every onResult
     * call.
     */
    private List<ContentQueryResult> hotKeywordsList;                                                            //搜索提示节目列表
    private String platformId = "";
    private String languageType = "";
    private String cpCode = "";
    private int totalHits = 0;
    /**
     * Reassigned on each load and read by the callbacks, so replies to earlier loads reach the
     * most recent listener.
     */
    private SearchHotKeywords.OnSearchHotKeywordsListReturnListener listener;
    // session id -> page number currently being loaded
    private HashMap<String, String> sessionPages = new HashMap<String, String>();

    public interface OnSearchHotKeywordsListReturnListener {
        public void onResult(int iErrorCode, String errorString, List<ContentQueryResult> keywordsList);
    }

    public SearchHotKeywords(String strPlatformId, String strLanguageType, String strCPCode) {
       this.platformId =  strPlatformId;
       this.languageType = strLanguageType;
       this.cpCode = strCPCode;
       hotKeywordsList = new ArrayList<ContentQueryResult>();
    }

    /**
     * Each call opens a new session with the default timeout and records the page number under it
     * before the request goes out.
     */
    public void loadHotKeywords(final int iPageNum, final OnSearchHotKeywordsListReturnListener onHotKeywordsListReturnListener) {
        listener = onHotKeywordsListReturnListener;
        final String sessionid = SessionMgr.getInstance().createSession(this);
        SessionMgr.getInstance().startSessionWithDefaultTimeout(sessionid);
        sessionPages.put(sessionid, String.valueOf(iPageNum));
        String searchServer = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        String searchPort = LoginInfoHelper.getLoginExtraStatic("Search_Server_Port");
        LogEx.b("SearchHotKeywords", "SearchServer IP:PORT = " + searchServer + ":" + searchPort);

        String queryHotKeywordsURL = String.format("http://%s:%s/SearchServer/HotSearch",
                LoginInfoHelper.getLoginExtraStatic("Search_Server_IP"),
                LoginInfoHelper.getLoginExtraStatic("Search_Server_Port"));

        LogEx.e("SearchHotKeywords", "queryHotKeywordsURL=" + queryHotKeywordsURL);

        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.addHeader("charset", "utf-8");
        sdkNetHTTPRequest.setBody(buildRequestJson(iPageNum).toString());

        sdkNetHTTPRequest.sendRequest(queryHotKeywordsURL, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String strJson) {
                LogEx.e("SearchHotKeywords", "onDataReturn data=" + strJson);
                sessionPages.remove(sessionid);
                SessionMgr.getInstance().stopSession(sessionid);
                List<Map<String, Object>> returnMap = new ArrayList<>();
                Map<String, Object> parseMap = parseResponse(strJson, returnMap);
                if(parseMap != null){
                    int returnCode = (int) parseMap.get("ErrorCode");
                    String errorMsg = (String) parseMap.get("Description");
                    totalHits = (int) parseMap.get("TotalHits");

                    // Padding happens only while the list is empty, so the first reply with hits
                    // fixes its size; later replies cannot grow it.
                    if(hotKeywordsList.size() <= 0) {
                        for (int i = 0; i < totalHits; i++) {
                            hotKeywordsList.add(null);
                        }
                    }

                    ContentQueryResult hotKeywords;
                    for(int i=0; i<returnMap.size(); i++){
                        hotKeywords = new ContentQueryResult(returnMap.get(i));
                        // The 10 matches the PageRows fixed in buildRequestJson; page 3 item 4
                        // lands at slot 24. Changing one without the other misplaces items.
                        int position = (iPageNum-1) * 10+i;
                        if (position < hotKeywordsList.size()) {
                            hotKeywordsList.set(position, hotKeywords);
                        }
                    }
                    if(listener != null){
                        listener.onResult(returnCode, errorMsg, hotKeywordsList);
                    }
                } else if(listener != null){
                    // -1 marks an empty or unparseable reply; the list is passed on unchanged.
                    listener.onResult(-1, "Failed to parse response", hotKeywordsList);
                }
            }

            @Override
            public void onFailure(int iErrorCode, String strMessage) {
                LogEx.b("SearchHotKeywords", "onFailReturn data=" + strMessage);
                sessionPages.remove(sessionid);
                SessionMgr.getInstance().stopSession(sessionid);
                if(listener != null){
                    listener.onResult(iErrorCode, strMessage, hotKeywordsList);
                }
            }
        });
    }

    /**
     * Sends user and team ids from login values with the constructor's platform, language and CP
     * code; page number and the fixed 10 rows go as strings. A caught exception leaves later keys
     * out but the object is still returned.
     */
    public JSONObject buildRequestJson(int iPageNum) {
        JSONObject jsonObject = new JSONObject();
        try {                                                                //获得登录后的用户信息
            String m_strUserCode = LoginInfoHelper.getLoginValueStatic("UserID");
            String m_strUserTeamId = LoginInfoHelper.getLoginValueStatic("TeamID");
            LogEx.b("SearchHotKeywords", "m_strUserCode:" + m_strUserCode + ";m_strUserTeamId:" + m_strUserTeamId);
            jsonObject.put("UserCode", m_strUserCode);
            jsonObject.put("TeamId", m_strUserTeamId);

            jsonObject.put("PlatformId", platformId);
            jsonObject.put("LanguageType", languageType);
            jsonObject.put("CpCode", cpCode);
            jsonObject.put("PageNum", String.valueOf(iPageNum));

            jsonObject.put("PageRows", String.valueOf(10));

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogEx.b("SearchHotKeywords", "SearchHotKeywordsListDataLoader getRequest:" + jsonObject.toString());
        return jsonObject;
    }

    /**
     * Returns a summary map with ErrorCode, Description and TotalHits and appends one map per
     * ItemList entry to commonList. Returns null for empty text or any exception, including a
     * missing ItemList when hits are positive; a nonzero code or no hits gives TotalHits 0 with no
     * items.
     */
    public static Map<String, Object> parseResponse(String strResponseJson, List<Map<String, Object>> commonList){
        Map<String, Object> programMap = null;
        LogEx.b("SearchHotKeywords", "analysisSearchCommonJson start. strResponseJson = " + strResponseJson);
        if (StringUtils.isEmpty(strResponseJson)) {
            LogEx.c("SearchHotKeywords", "strResponseJson is null");
            return programMap;
        }

        LogEx.b("SearchHotKeywords", "strResponseJson:" + strResponseJson);

        int intReturnCode = -1;
        int totalcount = 0;
        programMap = new HashMap<String, Object>();

        try {
            JSONObject jsonobject = new JSONObject(strResponseJson);            //传入的参数为 jsonString 不是文件路径

            intReturnCode = (Integer) jsonobject.get("ErrorCode");
            programMap.put("ErrorCode", intReturnCode);
            LogEx.b("SearchHotKeywords", "intReturnCode:" + intReturnCode);

            String strMsg = (String) jsonobject.get("Description");
            programMap.put("Description", strMsg);
            LogEx.b("SearchHotKeywords", "strMsg:" + strMsg);

            if (intReturnCode != 0) {
                LogEx.c("SearchHotKeywords", "the json String is error.strMsg:" + strMsg);
                programMap.put("TotalHits", 0);
                return programMap;
            } else {
                totalcount = (Integer) jsonobject.get("TotalHits");
                programMap.put("TotalHits", totalcount);
                LogEx.b("SearchHotKeywords", "totalcount: " + totalcount);

                if (totalcount <= 0) {
                    LogEx.c("SearchHotKeywords", "totalcount <= 0");
                    programMap.put("TotalHits", 0);
                    return programMap;
                } else {
                    // ItemList's length sets the item count, so once this line succeeds the has
                    // check below is always true.
                    int intlength = jsonobject.getJSONArray("ItemList").length();
                    for (int i = 0; i < intlength; i++) {
                        Map<String, Object> itemMap = new HashMap<String, Object>();
                        if (jsonobject.has("ItemList")) {
                            itemMap.put("ItemList", (jsonobject.getJSONArray("ItemList")).getString(i));
                        }
                        commonList.add(itemMap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogEx.c("SearchHotKeywords", "Failed to parse jason:" + strResponseJson);
            programMap = null;
            return programMap;
        }
        return programMap;
    }

    @Override
    public boolean onSessionTimeOut(String strSessionID) {
        SessionMgr.getInstance().stopSession(strSessionID);
        return false;
    }
}
