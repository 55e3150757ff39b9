/*
 * Loads VoD search results page by page from a search server into a list indexed by absolute
 * result position. loadPage builds a JSON body with buildRequest and POSTs it to the server
 * address read from login extras. The reply goes through parseSearchResponse, which turns the
 * column-style JSON into one map per item, and then through mapVodFields, which renames each map's
 * keys before a VoD is stored at its position. pageSessions tracks which pages are already
 * requested, so ensurePageLoaded does not ask for the same page twice. pageRows is set as a side
 * effect of buildRequest, and totalHits is set only after a successful reply, so reads and
 * position checks only make sense after a page has come back.
 */
package com.talletia.iptvclient.android.mobile.search.helper;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.common.uiframe.SessionMgr;
import com.talletia.iptvclient.common.video.VoD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LoginInfoHelper;
import unnamed.SearchServerListRequest;
import unnamed.ServerConfig;
import unnamed.StringUtils2;

/**
 * 
 * 通过搜索服务器分页获取List<VoD>数据
 * 
 * 
 */
public class SearchVoDList implements SessionMgr.ISessionTimeOut {

    /**
     * Sparse list of results indexed by absolute position across pages. Slots that belong to pages
     * not loaded yet hold null, which lets pages arrive in any order.
     */
    private List<VoD> vodList;
    /**
     * Result count from the last successful reply. It is the upper bound for storing items, for
     * getVod and for ensurePageLoaded, and it stays 0 until the first successful page.
     */
    private int totalHits = 0;
    /**
     * Maps each pending request's session id to its page number, stored as a string.
     * ensurePageLoaded scans the values to avoid sending a second request for a page that is
     * already in flight.
     */
    private HashMap<String, String> pageSessions;
    /**
     * Source of all query fields. When it is null, loadPage logs and returns without calling the
     * listener.
     */
    private SearchServerListRequest searchReq;
    /**
     * Holds the listener from the latest loadPage call. The callbacks use the listener captured
     * for their own request, not this field.
     */
    private OnVodListBySearchServerReturnListener returnListener;
    /**
     * Rows per page, written by buildRequest: 10 when the request's page rows are empty, otherwise
     * the parsed text. It converts page numbers to positions and back.
     */
    private int pageRows;

    /**
     * The request object is kept as given. A null here makes every later loadPage do nothing.
     */
    public SearchVoDList(SearchServerListRequest searchServerListReq) {
        pageSessions = new HashMap<String, String>();
        searchReq = searchServerListReq;
        vodList = new ArrayList<VoD>();
    }

    // 请求数据
    public void loadPage(final int iPageNum,
            final OnVodListBySearchServerReturnListener listReturn) {
        // Fetches page iPageNum asynchronously; pages start at 1, as the position formula below
        // assumes. The result comes only through listReturn: the server's ErrorCode and
        // Description, -1 for a reply that cannot be parsed, or the transport error code.
        returnListener = listReturn;

        if (searchReq == null) {
            LogEx.error("SearchVoDList", "mSearchServerListReq is null");
            return;
        }

        // Each request gets its own session with the default timeout, recorded against its page
        // number. Both callbacks remove that record and stop the session, so the page can be
        // requested again later.
        final String sessionid = SessionMgr.getInstance().createSession(this);
        SessionMgr.getInstance().startSessionWithDefaultTimeout(sessionid);
        pageSessions.put(sessionid, String.valueOf(iPageNum));

        // These values are only logged here; the URL below reads them a second time.
        String m_strSearchServerIP = LoginInfoHelper
                .getLoginExtraStatic("Search_Server_IP");
        String m_strSearchServerPort = LoginInfoHelper
                .getLoginExtraStatic("Search_Server_Port");
        LogEx.debug("SearchVoDList", "SearchServer" + m_strSearchServerIP + ":"
                + m_strSearchServerPort);

        // The host and port from the login extras fill the two %s slots of a fixed search path.
        String url = String.format("http://%s:%s/SearchServer/Search",
                LoginInfoHelper.getLoginExtraStatic("Search_Server_IP"),
                LoginInfoHelper.getLoginExtraStatic("Search_Server_Port"));

        LogEx.info("SearchVoDList", "queryDataFromSearchServerURL=" + url);

        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.addHeader("charset", "utf-8");
        // buildRequest runs before the send. This matters because it also sets pageRows, which the
        // callback's position formula depends on.
        sdkNetHTTPRequest.setBody(buildRequest(iPageNum).toString());

        sdkNetHTTPRequest.sendRequest(url, "Post",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onDataReturn(final String strJson) {
                        LogEx.info("SearchVoDList", "onDataReturn data="
                                + strJson);

                        // The pending record is cleared before parsing, so the page is no longer
                        // treated as in flight, even if parsing fails.
                        pageSessions.remove(sessionid);

                        SessionMgr.getInstance().stopSession(sessionid);

                        List<Map<String, Object>> returnMap = new ArrayList<Map<String, Object>>();

                        Map<String, Object> parseMap = parseSearchResponse(
                                strJson, returnMap);

                        // A null result means the body was empty or could not be parsed as JSON. A
                        // non-null result always carries ErrorCode, Description and TotalHits.
                        if (parseMap != null) {
                            int returnCode = (Integer) parseMap.get("ErrorCode");
                            String errMsgString = (String) parseMap
                                    .get("Description");

                            // totalHits changes only on success, so a failed page keeps the
                            // previous count and the items already loaded.
                            if (returnCode == 0) {
                                totalHits = (Integer) parseMap.get("TotalHits");
                            }

                            // Example: page 3 with pageRows 10 puts item i=4 at (3-1)*10+4 = 24.
                            // Items at or beyond totalHits are dropped. When the server reports
                            // zero hits, returnMap holds the status map as its only entry, and the
                            // totalHits of 0 drops it here. On a non-zero code the loop does not
                            // run at all.
                            for (int i = 0; returnCode == 0 && i < returnMap.size(); i++) {
                                VoD vod = new VoD(mapVodFields(returnMap.get(i)));
                                int position = (iPageNum - 1) * pageRows + i;
                                if (position >= 0 && position < totalHits) {
                                    // The list is padded with nulls up to the target slot. For
                                    // example, if page 3 arrives first, slots 0 to 19 hold null
                                    // until pages 1 and 2 are loaded.
                                    while (vodList.size() <= position) {
                                        vodList.add(null);
                                    }
                                    vodList.set(position, vod);
                                }
                            }

                            // The listener is called after the list is updated, so getVod already
                            // returns the new items inside the callback.
                            if (listReturn != null) {
                                listReturn.onVodListResult(returnCode,
                                        errMsgString);
                            }
                        } else if (listReturn != null) {
                            listReturn.onVodListResult(-1, "Failed to parse response");
                        }

                    }

                    @Override
                    public void onFailReturn(final int iErrorCode,
                            final String errorMsg) {
                        LogEx.debug("SearchVoDList", "onFailReturn data="
                                + errorMsg);

                        // The failure path also releases the page's pending record, which lets
                        // ensurePageLoaded retry the page later.
                        pageSessions.remove(sessionid);

                        SessionMgr.getInstance().stopSession(sessionid);

                        if (listReturn != null) {
                            listReturn.onVodListResult(iErrorCode,
                                    errorMsg);
                        }
                    }
                });

    }

    /**
     * Builds the search body. UserCode and TeamId come from the login values; ConditionType,
     * ContentType and the RatingId list are fixed; every other field is copied from searchReq,
     * with SearchType and SortType defaulting to "4" when empty. Any exception is caught and
     * printed, and the object is returned with only the fields added before the failure, e.g. only
     * UserCode and TeamId when searchReq is null.
     */
    public JSONObject buildRequest(int pageNumber) {
        JSONObject jsonObject = new JSONObject();
        try {

            // 从登录获取UserCode
            String m_strUserCode = LoginInfoHelper.getLoginValueStatic("UserID");
            // 从登录获取TeamID
            String m_strUserTeamId = LoginInfoHelper
                    .getLoginValueStatic("TeamID");

            LogEx.debug("SearchVoDList", "m_strUserCode:" + m_strUserCode
                    + ";m_strUserTeamId:" + m_strUserTeamId);

            jsonObject.put("UserCode", m_strUserCode);
            jsonObject.put("TeamId", m_strUserTeamId);

            jsonObject.put("Condition", searchReq.getCondition());
            String m_strConditionType = "16|17|18";

            LogEx.debug("SearchVoDList", "m_strConditionType:" + m_strConditionType);

            jsonObject.put("ConditionType", m_strConditionType);

            if (StringUtils2.isEmpty(searchReq.getSearchType())) {
                jsonObject.put("SearchType", "4");
            } else {
                jsonObject.put("SearchType", searchReq.getSearchType());
            }
            jsonObject.put("PlatformId", searchReq.getPlatformId());

            jsonObject.put("LanguageType", searchReq.getLanguageType());

            jsonObject.put("CpCode", searchReq.getCpCode());

            LogEx.debug("SearchVoDList", "iPageNum:" + pageNumber);

            // PageNum is sent as a string, while the default PageRows below is sent as an integer.
            jsonObject.put("PageNum", String.valueOf(pageNumber));

            // The emptiness test uses getPageRows, but the value sent and parsed comes from
            // getPageRowsText. Text that is not a number makes parseInt throw into the catch:
            // pageRows keeps its old value and the fields after this point are not added.
            if (StringUtils2.isEmpty(searchReq.getPageRows())) {
                jsonObject.put("PageRows", 10);
                pageRows = 10;
            } else {
                jsonObject.put("PageRows", searchReq.getPageRowsText());
                pageRows = Integer.parseInt(searchReq.getPageRowsText());
            }

            jsonObject.put("ContentType", "0");

            jsonObject.put("FilterType", searchReq.getFilterType());
            jsonObject.put("Language", searchReq.getLanguage());
            jsonObject.put("Genre", searchReq.getGenre());
            jsonObject.put("SubGenre", searchReq.getSubGenre());
            jsonObject.put("Keywords", searchReq.getKeywords());
            jsonObject.put("Tags", searchReq.getTags());
            jsonObject.put("ContentCode", searchReq.getContentCode());
            jsonObject.put("UnContentCode", searchReq.getUnContentCode());

            jsonObject.put("RatingId", "0|1|2|4|8|16|32|64|128|256|512|1024");

            jsonObject.put("ShowTime", searchReq.getShowTime());
            jsonObject.put("StartTime", searchReq.getStartTime());

            jsonObject.put("EndTime", searchReq.getEndTime());

            if (StringUtils2.isEmpty(searchReq.getSortType())) {
                jsonObject.put("SortType", "4");
            } else {
                jsonObject.put("SortType", searchReq.getSortType());
            }

            // Rules for MediaServices: if the device type is empty or "3", the request's own value
            // is sent. If it is "1" or "2", that device type itself is sent. Any other value
            // leaves MediaServices out of the body.
            String m_strMediaServiceType = LoginInfoHelper
                    .getLoginExtraStatic("Search_devices_type");
            if (StringUtils2.isEmpty(m_strMediaServiceType)
                    || (m_strMediaServiceType.equals("3"))) {
                jsonObject.put("MediaServices",
                        searchReq.getMediaServices());
            } else if (m_strMediaServiceType.equals("1")
                    || (m_strMediaServiceType.equals("2"))) {
                jsonObject.put("MediaServices", m_strMediaServiceType);
            }

            jsonObject.put("SubType", searchReq.getSubType());

            jsonObject.put("ContentHeadLengthMin",
                    searchReq.getContentHeadLengthMin());

            jsonObject.put("ContentHeadLengthMax",
                    searchReq.getContentHeadLengthMax());

            jsonObject.put("Actor", searchReq.getActor());

            jsonObject.put("Director", searchReq.getDirector());
            jsonObject.put("PrevueCode", searchReq.getPrevueCode());
            jsonObject.put("CountryName", searchReq.getCountryName());
            jsonObject.put("ReleaseYear", searchReq.getReleaseYear());
            jsonObject.put("ReleaseYearMin", searchReq.getReleaseYearMin());
            jsonObject.put("ReleaseYearMax", searchReq.getReleaseYearMax());
            jsonObject.put("OperatorFlag", searchReq.getOperatorFlag());

            jsonObject.put("RspField", searchReq.getRspField());

        } catch (Exception e) {
            e.printStackTrace();
        }

        LogEx.debug("SearchVoDList", "SearchTVListDataLoader getRequest:"
                + jsonObject.toString());
        return jsonObject;
    }

    /**
     * Returns null both for positions outside 0 to totalHits-1 and for slots whose page has not
     * arrived, so callers cannot tell the two cases apart. Use ensurePageLoaded to fetch a missing
     * slot, then read it again in the listener.
     */
    public VoD getVod(int iPosition) {
        if (vodList == null || iPosition < 0 || iPosition >= totalHits) {
            LogEx.error("SearchVoDList", "mVodList is null");
            return null;
        }
        if (iPosition >= vodList.size()) {
            return null;
        }
        return vodList.get(iPosition);
    }

    public int getTotalHits() {
        return totalHits;
    }

    // 确定页面数据已加载
    public void ensurePageLoaded(final int iPosition,
            final OnVodListBySearchServerReturnListener listener) {
        // Positions at or beyond totalHits return at once. Because totalHits is 0 until a reply
        // arrives, the first page has to come from a direct loadPage call, not from here.
        if (vodList == null || iPosition >= totalHits) {
            return;
        }

        // A slot beyond the current list size counts as not loaded, just like a null slot.
        VoD prevue = iPosition < vodList.size() ? vodList.get(iPosition) : null;

        if (prevue == null) {
            // Example: with pageRows 10, position 24 maps to page 24/10+1 = 3, which covers
            // positions 20 to 29.
            int page = iPosition / pageRows + 1;

            Iterator<Map.Entry<String, String>> iter;
            Map.Entry<String, String> entry;
            iter = pageSessions.entrySet().iterator();
            boolean inSearchList = false;
            // A linear scan over the pending page numbers. They are compared as strings because
            // pageSessions stores String.valueOf(page).
            while (iter.hasNext()) {
                entry = iter.next();
                String val = entry.getValue();
                if (TextUtils.equals(String.valueOf(page), val)) {
                    inSearchList = true;
                    break;
                }
            }

            // The listener given here becomes the callback for this page's request.
            if (!inSearchList) {
                loadPage(page, listener);
            }
        }
    }

    /**
     * @param mapRsp
     *            视频信息原map
     * @return 重新做了字段映射的map
     */
    private Map<String, Object> mapVodFields(Map<String, Object> mapRsp) {
        // 这里是直接转换为VOD对应字段的名称
        Map<String, Object> mapResult = new HashMap<String, Object>();
        // Copies search-server keys into the lowercase keys that VoD expects. A source key that is
        // missing gives a null value. Keys not listed here, such as StartTime or MarkFileName, are
        // dropped. Every value read is a string from getString in parseSearchResponse; the keys
        // are absent from the status map, so they read as null there.
        mapResult.put("contentcode", (String) mapRsp.get("ContentCode"));
        mapResult.put("programname", (String) mapRsp.get("ContentName"));
        mapResult.put("columncode", (String) mapRsp.get("SubjectCode"));
        mapResult.put("programcode", (String) mapRsp.get("ProgramCode"));
        mapResult.put("ratingid", (String) mapRsp.get("RatingId"));
        mapResult.put("cpcode", (String) mapRsp.get("CpCode"));
        mapResult.put("cpname", (String) mapRsp.get("CpName"));
        mapResult.put("posterfilelist", (String) mapRsp.get("PostFileList"));
        mapResult.put("bitrate", (String) mapRsp.get("BitRate"));
        mapResult.put("seriesnum", (String) mapRsp.get("SeriesNum"));
        mapResult.put("actor", (String) mapRsp.get("Actor"));
        mapResult.put("mediaservices", (String) mapRsp.get("MediaServices"));
        mapResult.put("mediaservice", (String) mapRsp.get("MediaService"));
        mapResult.put("videocode", (String) mapRsp.get("VideoCode"));
        mapResult.put("episodetitle", (String) mapRsp.get("EpisodeTitle"));
        mapResult.put("genre", (String) mapRsp.get("Genre"));
        mapResult.put("subgenre", (String) mapRsp.get("SubGenre"));
        mapResult.put("elapsedtime", (String) mapRsp.get("ElapsedTime"));
        mapResult.put("countryname", (String) mapRsp.get("CountryName"));
        mapResult.put("director", (String) mapRsp.get("Director"));
        // VoD中节目类别这个字段，key为programtype
        mapResult.put("programtype", (String) mapRsp.get("SubType"));
        return mapResult;
    }

    /**
     * Parses a reply in which each result field is a parallel JSON array indexed by item. It
     * returns a status map with ErrorCode, Description and TotalHits, and appends one item map per
     * ContentCode entry to list, after anything already in it. The result is null for an empty
     * string or for any exception while parsing.
     */
    public static Map<String, Object> parseSearchResponse(
            String strResponseJson, List<Map<String, Object>> list) {

        // 返回数据处理结果
        Map<String, Object> map = null;
        LogEx.debug("SearchVoDList",
                "analysisSearchCommonJson start. strResponseJson = "
                        + strResponseJson);

        if (StringUtils2.isEmpty(strResponseJson)) {
            LogEx.error("SearchVoDList", "strResponseJson is null");
            return null;
        }

        LogEx.debug("SearchVoDList", "strResponseJson:" + strResponseJson);
        map = new HashMap<String, Object>();

        try {
            JSONObject jsonobject = new JSONObject(strResponseJson);

            // An ErrorCode that is not an Integer, or is missing, throws here. The catch then
            // makes the whole method return null.
            int intReturnCode = (Integer) jsonobject.get("ErrorCode");
            map.put("ErrorCode", intReturnCode);

            LogEx.debug("SearchVoDList", "intReturnCode:" + intReturnCode);

            String strMsg = (String) jsonobject.get("Description");
            map.put("Description", strMsg);
            LogEx.debug("SearchVoDList", "strMsg:" + strMsg);

            // On a server error the status map is added to list as well. The caller skips it
            // because its loop requires code 0.
            if (intReturnCode != 0) {
                LogEx.error("SearchVoDList", "the json String is error.strMsg:"
                        + strMsg);
                // 添加默认totalcount
                map.put("TotalHits", 0);
                list.add(map);
                return map;
            }

            int totalcount = (Integer) jsonobject.get("TotalHits");
            map.put("TotalHits", totalcount);

            LogEx.debug("SearchVoDList", "totalcount: " + totalcount);

            // A count that is zero or negative is stored as 0. The status map goes into list as
            // its only entry, and the caller's range check drops it.
            if (totalcount <= 0) {
                LogEx.error("SearchVoDList", "totalcount <= 0");
                totalcount = 0;
                map.put("TotalHits", totalcount);
                list.add(map);
                return map;
            }

            // TotalPages is only logged. If it is missing, though, the read throws and the whole
            // reply is rejected.
            int intPageNum = (Integer) jsonobject.get("TotalPages");
            LogEx.debug("SearchVoDList", "intPageNum: " + intPageNum);

            // The length of the ContentCode array sets the item count. Every other array present
            // must have at least that many entries, or getString throws and the whole reply
            // becomes null.
            JSONArray translatedArray = jsonobject
                    .getJSONArray("ContentCode");

            int intlength = translatedArray.length();

            for (int i = 0; i < intlength; i++) {
                Map<String, Object> itemMap = new HashMap<String, Object>();

                // Each field is copied only when its array exists, so item maps can lack keys.
                // mapVodFields turns those gaps into nulls.
                if (jsonobject.has("ContentCode")) {
                    itemMap.put("ContentCode",
                            jsonobject.getJSONArray("ContentCode")
                                    .getString(i));
                }

                if (jsonobject.has("ContentName")) {
                    itemMap.put("ContentName",
                            jsonobject.getJSONArray("ContentName")
                                    .getString(i));
                }

                if (jsonobject.has("ContentType")) {
                    itemMap.put("ContentType",
                            jsonobject.getJSONArray("ContentType")
                                    .getString(i));
                }

                if (jsonobject.has("SubType")) {
                    itemMap.put("SubType", jsonobject.getJSONArray("SubType")
                            .getString(i));
                }

                if (jsonobject.has("SubjectCode")) {
                    itemMap.put("SubjectCode",
                            jsonobject.getJSONArray("SubjectCode")
                                    .getString(i));
                }

                if (jsonobject.has("SubjectName")) {
                    itemMap.put("SubjectName",
                            jsonobject.getJSONArray("SubjectName")
                                    .getString(i));
                }

                if (jsonobject.has("ChannelCode")) {
                    itemMap.put("ChannelCode",
                            jsonobject.getJSONArray("ChannelCode")
                                    .getString(i));
                }

                if (jsonobject.has("ChannelName")) {
                    itemMap.put("ChannelName",
                            jsonobject.getJSONArray("ChannelName")
                                    .getString(i));
                }

                if (jsonobject.has("ProgramCode")) {
                    itemMap.put("ProgramCode",
                            jsonobject.getJSONArray("ProgramCode")
                                    .getString(i));
                }

                if (jsonobject.has("StartTime")) {
                    itemMap.put("StartTime",
                            jsonobject.getJSONArray("StartTime")
                                    .getString(i));
                }

                if (jsonobject.has("EndTime")) {
                    itemMap.put("EndTime",
                            jsonobject.getJSONArray("EndTime").getString(i));
                }

                if (jsonobject.has("RatingId")) {
                    itemMap.put("RatingId",
                            jsonobject.getJSONArray("RatingId").getString(i));
                }

                if (jsonobject.has("CpCode")) {
                    itemMap.put("CpCode",
                            jsonobject.getJSONArray("CpCode").getString(i));
                }

                if (jsonobject.has("CpName")) {
                    itemMap.put("CpName",
                            jsonobject.getJSONArray("CpName").getString(i));
                }

                // An empty poster list is stored as an empty string, not dropped.
                if (jsonobject.has("PostFileList")) {
                    String strPosterFileList = jsonobject
                            .getJSONArray("PostFileList").getString(i);

                    if (!StringUtils2.isEmpty(strPosterFileList)) {
                        itemMap.put("PostFileList", strPosterFileList);
                    } else {
                        itemMap.put("PostFileList", "");
                    }
                }

                if (jsonobject.has("ContentName_KeyWords")) {
                    itemMap.put("ContentName_KeyWords",
                            jsonobject.getJSONArray("ContentName_KeyWords")
                                    .getString(i));
                }

                if (jsonobject.has("Reduplicate")) {
                    itemMap.put("Reduplicate",
                            jsonobject.getJSONArray("Reduplicate")
                                    .getString(i));
                }

                if (jsonobject.has("BitRate")) {
                    itemMap.put("BitRate", jsonobject.getJSONArray("BitRate")
                            .getString(i));
                }

                if (jsonobject.has("SeriesNum")) {
                    itemMap.put("SeriesNum",
                            jsonobject.getJSONArray("SeriesNum")
                                    .getString(i));
                }

                if (jsonobject.has("Actor")) {
                    itemMap.put("Actor", jsonobject.getJSONArray("Actor")
                            .getString(i));
                }

                if (jsonobject.has("UtcStartTime")) {
                    itemMap.put("UtcStartTime",
                            jsonobject.getJSONArray("UtcStartTime").getString(i));
                }

                if (jsonobject.has("UtcEndTime")) {
                    itemMap.put("UtcEndTime", jsonobject.getJSONArray("UtcEndTime").getString(i));
                }

                if (jsonobject.has("ContentNameHead")) {
                    itemMap.put("ContentNameHead", jsonobject.getJSONArray("ContentNameHead").getString(i));
                }

                if (jsonobject.has("MediaServices")) {
                    itemMap.put("MediaServices", jsonobject.getJSONArray("MediaServices").getString(i));
                }

                if (jsonobject.has("MediaService")) {
                    itemMap.put("MediaService", jsonobject.getJSONArray("MediaService").getString(i));
                }

                if (jsonobject.has("MarkFileName")) {
                    String strMarkFileName = jsonobject.getJSONArray("MarkFileName").getString(i);
                    if (!StringUtils2.isEmpty(strMarkFileName)) {
                        // Example: " a;b.png " is trimmed to "a;b.png", all semicolons are removed
                        // to give "ab.png", and the relative mark folder is prefixed to that.
                        strMarkFileName = "../images/markurl/" + strMarkFileName.trim().replace(";", "");
                        itemMap.put("MarkFileName", strMarkFileName);
                    } else {
                        itemMap.put("MarkFileName", "");
                    }
                }

                if (jsonobject.has("VideoCode")) {
                    itemMap.put("VideoCode", jsonobject.getJSONArray("VideoCode").getString(i));
                }

                if (jsonobject.has("EpisodeTitle")) {
                    itemMap.put("EpisodeTitle", jsonobject.getJSONArray("EpisodeTitle").getString(i));
                }

                if (jsonobject.has("Genre")) {
                    itemMap.put("Genre", jsonobject.getJSONArray("Genre").getString(i));
                }

                if (jsonobject.has("SubGenre")) {
                    itemMap.put("SubGenre", jsonobject.getJSONArray("SubGenre").getString(i));
                }

                if (jsonobject.has("ReleaseYear")) {
                    itemMap.put("ReleaseYear", jsonobject.getJSONArray("ReleaseYear").getString(i));
                }

                if (jsonobject.has("ElapsedTime")) {
                    itemMap.put("ElapsedTime", jsonobject.getJSONArray("ElapsedTime").getString(i));
                }

                if (jsonobject.has("PrevueCode")) {
                    itemMap.put("PrevueCode", jsonobject.getJSONArray("PrevueCode").getString(i));
                }

                if (jsonobject.has("CountryName")) {
                    itemMap.put("CountryName", jsonobject.getJSONArray("CountryName").getString(i));
                }

                if (jsonobject.has("Director")) {
                    itemMap.put("Director", jsonobject.getJSONArray("Director").getString(i));
                }

                if (jsonobject.has("SupColumnName")) {
                    itemMap.put("SupColumnName", jsonobject.getJSONArray("SupColumnName").getString(i));
                }

                if (jsonobject.has("ValidTime")) {
                    itemMap.put("ValidTime", jsonobject.getJSONArray("ValidTime").getString(i));
                }

                if (jsonobject.has("Definition")) {
                    itemMap.put("Definition", jsonobject.getJSONArray("Definition").getString(i));
                }

                if (jsonobject.has("Usermixnum")) {
                    itemMap.put("Usermixnum", jsonobject.getJSONArray("Usermixnum").getString(i));
                }

                if (jsonobject.has("TopPick")) {
                    itemMap.put("TopPick", jsonobject.getJSONArray("TopPick").getString(i));
                }

                // One map is added per index, in array order, so item i ends up at list index i
                // when list starts empty, as it does when loadPage calls this.
                list.add(itemMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogEx.error("SearchVoDList", "Failed to parse jason:"
                    + strResponseJson);
            return null;
        }
        return map;
    }

    // 元数据查询时载入超时，停止会话
    @Override
    public boolean onSessionTimeOut(String strSessionID) {
        // Nothing here cancels the HTTP request. If onDataReturn arrives later, it still stores
        // the page and clears its pending record.
        SessionMgr.getInstance().stopSession(strSessionID);
        // 保持pageSessions内容，不重复加载
        return false;
    }

    public interface BatchStarLevelListener {

    }

    public interface OnVodListBySearchServerShowListener {

    }

    /**
     * Called once for each loadPage request that reaches the send. returnCode 0 means the server
     * reported success; -1 means the reply could not be parsed; any other value comes from the
     * server or from the transport failure.
     */
    public interface OnVodListBySearchServerReturnListener {
        void onVodListResult(int returnCode, String errMsg);
    }
}
