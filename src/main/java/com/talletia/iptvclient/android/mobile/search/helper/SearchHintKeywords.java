/*
 * Loads search hint keywords page by page from the search server and caches them in a list sized
 * to the server's total hit count. loadKeywords opens a SessionMgr session per request and records
 * which page it fetches. It then builds the body with buildRequestJson, which also sets pageSize,
 * and posts it to an address taken from login extras. The reply goes through parseResponse and
 * each item is written into its absolute slot. loadKeywordAt requests the page behind an empty
 * slot unless that page is already in flight, and getKeyword reads slots back.
 */
package com.talletia.iptvclient.android.mobile.search.helper;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.common.uiframe.SessionMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.LoginInfoHelper;
import unnamed.SearchContentResult;
import unnamed.SearchRequest;
import unnamed.ServerConfig;
import unnamed.StringUtils;

public class SearchHintKeywords implements SessionMgr.ISessionTimeOut {
    /**
     * Sparse cache indexed by absolute result position; padded with null placeholders on the first
     * reply with hits, so a null entry means that page has not arrived.
     */
    private List<SearchContentResult> keywordsList;                                                            //搜索提示节目列表
    private SearchRequest request = null;                                               //搜索请求
    /**
     * Rows per page as last written by buildRequestJson; used both to place results and to map a
     * position back to its page, so it must match the request that produced the reply.
     */
    private int pageSize;
    /**
     * Set from each parsed reply; a reply with a nonzero ErrorCode sets it to 0, while an
     * unparseable reply leaves it unchanged.
     */
    private int totalHits = 0;
    /**
     * Reassigned on every load and read by the callbacks when they fire, so replies to earlier
     * loads reach the most recent listener.
     */
    private SearchHintKeywords.OnHintKeywordsListReturnListener listener;               //列表返回监听器接口
    private int requestCount = 0;                                                         //请求计数
    // session id -> page number currently being loaded
    private HashMap<String, String> sessionPages = new HashMap<String, String>();

    public interface OnSearchHintKeywordsReturnListener {
    }

    public interface OnSearchHintKeywordsShowListener {
    }

    public interface OnHintKeywordsListReturnListener {
        void onFailure(int iErrorCode, String strMessage);
    }

    public SearchHintKeywords(SearchRequest searchHintKeywordsReq) {
        request = searchHintKeywordsReq;
        keywordsList = new ArrayList<SearchContentResult>();
    }

    /**
     * Each call gets its own session with the default timeout, and iPageNum is registered under it
     * before sending so that loadKeywordAt sees the page as pending.
     */
    public void loadKeywords(final int iPageNum, final OnHintKeywordsListReturnListener onHintKeywordsListReturnListener) {
        listener = onHintKeywordsListReturnListener;
        final String sessionid = SessionMgr.getInstance().createSession(this);
        SessionMgr.getInstance().startSessionWithDefaultTimeout(sessionid);
        sessionPages.put(sessionid, String.valueOf(iPageNum));
        String searchServer = LoginInfoHelper.getLoginExtraStatic("Search_Server_IP");
        String searchPort = LoginInfoHelper.getLoginExtraStatic("Search_Server_Port");
        LogEx.b("SearchHintKeywords", "SearchServer" + searchServer + ":" + searchPort);

        String queryDataFromSearchServerURL = String.format("http://%s:%s/SearchServer/KeywordSearch",
                LoginInfoHelper.getLoginExtraStatic("Search_Server_IP"),
                LoginInfoHelper.getLoginExtraStatic("Search_Server_Port"));
        LogEx.e("SearchHintKeywords", "queryDataFromSearchServerURL=" + queryDataFromSearchServerURL);

        if(this.request!=null) {
            // Page size is forced to 100 rows whatever the caller set, and buildRequestJson then
            // copies it into pageSize.
            this.request.setPageRows("100");
        }
        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.addHeader("charset", "utf-8");

        // With a null request no body is attached and pageSize is not updated.
        if(this.request!=null) {
            sdkNetHTTPRequest.setBody(buildRequestJson(this.request, iPageNum).toString());
        }
        sdkNetHTTPRequest.sendRequest(queryDataFromSearchServerURL, "Post", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onSuccess(String strJson) {
                LogEx.e("SearchHintKeywords", "onDataReturn data=" + strJson);
                // The session and its page entry are dropped first on both outcomes, so the page
                // can be requested again later.
                sessionPages.remove(sessionid);
                SessionMgr.getInstance().stopSession(sessionid);
                List<Map<String, Object>> returnMap = new ArrayList<>();
                Map<String, Object> parseMap = parseResponse(strJson, returnMap);
                if(parseMap != null){
                    int returnCode = (int) parseMap.get("ErrorCode");
                    String errMsgString = (String) parseMap.get("Description");
                    totalHits = (int) parseMap.get("TotalHits");
                    // Placeholders are added only while the cache is empty, so the first reply
                    // with hits fixes its size; a zero-hit reply leaves it empty and a later reply
                    // pads it.
                    if(keywordsList.size() <= 0){
                        for(int i=0; i<totalHits; i++){
                            keywordsList.add(null);
                        }
                    }

                    SearchContentResult hintKeywords;
                    for(int i=0; i<returnMap.size(); i++){
                        LogEx.b("SearchHintKeywords", "HintKeywords at=" + i);
                        hintKeywords = new SearchContentResult(returnMap.get(i));
                        // Absolute slot of item i: with pageSize 100, page 3 item 5 lands at 205.
                        // Items beyond the padded size are dropped.
                        int position = (iPageNum-1) * pageSize+i;
                        if (position < keywordsList.size()) {
                            LogEx.b("SearchHintKeywords", "HintKeywords set=" + position + "hintKeywords=" + hintKeywords.getContentName());
                            keywordsList.set(position, hintKeywords);
                        }
                    }
                    // Successful replies are also reported through onFailure with the server's
                    // ErrorCode and Description; parseResponse yields items only when that code is
                    // 0.
                    if(listener != null){
                        listener.onFailure(returnCode, errMsgString);
                    }
                } else if(listener != null){
                    // -1 marks an empty or unparseable reply; the cache is left untouched.
                    listener.onFailure(-1, "Failed to parse response");
                }
            }

            @Override
            public void onFailure(int iErrorCode, String strMessage) {
                LogEx.b("SearchHintKeywords", "onFailReturn data=" + strMessage);
                sessionPages.remove(sessionid);
                SessionMgr.getInstance().stopSession(sessionid);
                if(listener != null){
                    listener.onFailure(iErrorCode, strMessage);
                }
            }
        });

    }

    /**
     * Returns null both for an out-of-range index and for a slot whose page has not arrived yet.
     */
    public SearchContentResult getKeyword(int iPosition) {
        SearchContentResult hintKeyword = null;
        if ((keywordsList != null) &&
                (0 <= iPosition) &&
                (iPosition < keywordsList.size())) {
            hintKeyword = keywordsList.get(iPosition);
        } else {
            LogEx.c("SearchHintKeywords", "mKeywordsList is null");
        }
        return hintKeyword;
    }

    public int getTotalHits() {
        return this.totalHits;
    }

    /**
     * Loads only for a null slot: with pageSize 100, position 250 maps to page 250/100+1 = 3, and
     * nothing is sent if any pending session already maps to "3". Positions at or past the cache
     * size are ignored.
     */
    public void loadKeywordAt(int iPosition, SearchHintKeywords.OnHintKeywordsListReturnListener onHintKeywordsListReturnListener) {
        if ((keywordsList != null) &&
                (iPosition < keywordsList.size())) {
            SearchContentResult hintKeywords = keywordsList.get(iPosition);
            if (hintKeywords == null) {
                int pageNumber = iPosition / pageSize + 1;
                boolean mark = false;
                Iterator ite = sessionPages.entrySet().iterator();//遍历session
                while (ite.hasNext()) {
                    Map.Entry entry = (Map.Entry) ite.next();
                    String val = (String) entry.getValue();
                    if (TextUtils.equals(String.valueOf(pageNumber), val)) {
                        mark = true;
                        break;
                    }
                }
                if (!mark) {
                    loadKeywords(pageNumber, onHintKeywordsListReturnListener);
                }
            }
        }
    }

    /**
     * Flattens a reply into a summary map (ErrorCode, Description, TotalHits, plus TotalPages when
     * there are hits) and appends one item map per entry to commonList. Returns null for empty
     * text or any exception, including a missing key or a value whose type fails the casts; items
     * appended before such an exception stay in commonList.
     */
    public static Map<String, Object> parseResponse(String strResponseJson, List<Map<String, Object>> commonList){
        Map<String, Object> programMap = null;
        LogEx.b("SearchHintKeywords", "analysisSearchCommonJson start. strResponseJson = " + strResponseJson);
        if (StringUtils.isEmpty(strResponseJson)) {
            LogEx.c("SearchHintKeywords", "strResponseJson is null");
            return programMap;
        }

        LogEx.b("SearchHintKeywords", "strResponseJson:" + strResponseJson);

        int intReturnCode = -1;
        int intPageNum = 0;
        int totalcount = 0;
        programMap = new HashMap<String, Object>();

        try {
            JSONObject jsonobject = new JSONObject(strResponseJson);            //传入的参数为 jsonString 不是文件路径

            intReturnCode = (Integer) jsonobject.get("ErrorCode");
            programMap.put("ErrorCode", intReturnCode);
            LogEx.b("SearchHintKeywords", "intReturnCode:" + intReturnCode);

            String strMsg = (String) jsonobject.get("Description");
            programMap.put("Description", strMsg);
            LogEx.b("SearchHintKeywords", "strMsg:" + strMsg);

            // A nonzero code or a non-positive hit count returns early with TotalHits 0 and no
            // items.
            if (intReturnCode != 0) {
                LogEx.c("SearchHintKeywords", "the json String is error.strMsg:" + strMsg);
                programMap.put("TotalHits", 0);
                return programMap;
            } else {
                totalcount = (Integer) jsonobject.get("TotalHits");
                programMap.put("TotalHits", totalcount);
                LogEx.b("SearchHintKeywords", "totalcount: " + totalcount);

                if (totalcount <= 0) {
                    LogEx.c("SearchHintKeywords", "totalcount <= 0");
                    programMap.put("TotalHits", 0);
                    return programMap;
                } else {
                    intPageNum = (Integer) jsonobject.get("TotalPages");
                    programMap.put("TotalPages", intPageNum);
                    LogEx.b("SearchHintKeywords", "intPageNum: " + intPageNum);

                    // ContentName sets the item count and must be present; ItemList and WordType
                    // are read at every index without a length check, so a shorter array aborts
                    // the whole parse.
                    int intlength = jsonobject.getJSONArray("ContentName").length();  //求长度
                    for (int i = 0; i < intlength; i++) {
                        Map<String, Object> itemMap = new HashMap<String, Object>();
                        if (jsonobject.has("ContentName")) {
                            itemMap.put("ContentName", (jsonobject.getJSONArray("ContentName")).getString(i));
                        }
                        if (jsonobject.has("ItemList")) {
                            itemMap.put("ItemList", (jsonobject.getJSONArray("ItemList")).getString(i));
                        }
                        if (jsonobject.has("WordType")) {
                            itemMap.put("WordType", (jsonobject.getJSONArray("WordType")).getString(i));
                        }
                        // The three By arrays may be shorter; an index past their end just leaves
                        // that key out of the item.
                        if (jsonobject.has("ByTitle")) {
                            int iRequest = (jsonobject.getJSONArray("ByTitle")).length();
                            if (iRequest > i) {
                                itemMap.put("ByTitle", (jsonobject.getJSONArray("ByTitle")).getString(i));
                            }
                        }
                        if (jsonobject.has("ByActor")) {
                            int iRequest = (jsonobject.getJSONArray("ByActor")).length();
                            if (iRequest > i) {
                                itemMap.put("ByActor", (jsonobject.getJSONArray("ByActor")).getString(i));
                            }
                        }
                        if (jsonobject.has("ByDirector")) {
                            int iRequest = (jsonobject.getJSONArray("ByDirector")).length();
                            if (iRequest > i) {
                                itemMap.put("ByDirector", (jsonobject.getJSONArray("ByDirector")).getString(i));
                            }
                        }
                        commonList.add(itemMap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogEx.c("SearchHintKeywords", "Failed to parse jason:" + strResponseJson);
            programMap = null;
            return programMap;
        }
        return programMap;
    }

    /**
     * Fills the body from the stored request and uses defaults for empty fields: ConditionType
     * "16|17|18", SearchType "4", PageRows 10. Writing pageSize is a side effect the reply
     * handling depends on, so this must run before the request is sent. Caught exceptions leave
     * the later keys out.
     */
    private JSONObject buildRequestJson(SearchRequest SearchHintKeywordsReq, int iPageNum) {
        JSONObject jsonObject = new JSONObject();
        try {                                                                //获得登录后的用户信息
            String m_strUserCode = LoginInfoHelper.getLoginValueStatic("UserID");
            String m_strUserTeamId = LoginInfoHelper.getLoginValueStatic("TeamID");
            LogEx.b("SearchHintKeywords", "m_strUserCode:" + m_strUserCode + ";m_strUserTeamId:" + m_strUserTeamId);

            jsonObject.put("UserCode", m_strUserCode);

            jsonObject.put("TeamId", m_strUserTeamId);

            jsonObject.put("Condition", request.getCondition());

            if(StringUtils.isEmpty(request.getConditionType())){
                String m_strConditionType = "16|17|18";
                LogEx.b("SearchHintKeywords", "m_strConditionType:" + m_strConditionType);
                jsonObject.put("ConditionType", m_strConditionType);
            }else{
                jsonObject.put("ConditionType", request.getConditionType());
            }

            if(StringUtils.isEmpty(request.getSearchType())){
                jsonObject.put("SearchType", "4");
            }else{
                jsonObject.put("SearchType", request.getSearchType());
            }
            jsonObject.put("PlatformId", request.getPlatformId());

            jsonObject.put("LanguageType", request.getLanguageType());

            jsonObject.put("CpCode", request.getExtraType());

            jsonObject.put("PageNum", String.valueOf(iPageNum));
            LogEx.b("SearchHintKeywords", "PAGENUM=" + iPageNum);

            if(StringUtils.isEmpty(request.getPageRows())){
                jsonObject.put("PageRows", String.valueOf(10));
                pageSize = 10;
            }else {
                jsonObject.put("PageRows", request.getPageRows());
                // A non-numeric rows string throws here, so pageSize keeps its previous value and
                // the keys after it are not added.
                pageSize = Integer.parseInt(request.getPageRows());
            }

            jsonObject.put("FilterType", request.getFilterType());

            jsonObject.put("SortType", request.getSortType());

            jsonObject.put("OperatorFlag", request.getSearchTag());

            jsonObject.put("GroupFlag", request.getSearchScope());

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogEx.b("SearchHintKeywords", "SearchHintKeywords getRequest:" + jsonObject.toString());
        return jsonObject;
    }

    @Override
    public boolean onSessionTimeOut(String strSessionID) {
        SessionMgr.getInstance().stopSession(strSessionID);
        return false;
    }
}
