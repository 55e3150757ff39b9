/*
 * Fetches the programme now airing on each of a set of channels and hands the parsed list to one
 * listener. requestPrevueList sends two lookups for the same channel codes: an HTTP query to the
 * EPG server and a call through SDKPrevueMgr. Both answers pass through the static parseResponse,
 * which flattens the JSON into one map per item plus a status map. Each callback rebuilds
 * prevueInfos and reports a return code, a message and a list (null on error) through
 * PrevueInfoShowListener, so the listener may be called once per lookup. clearListener stops later
 * reports, because every callback checks the listener for null first.
 */
package com.talletia.iptvclient.common.tv;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.androidsdk.service.prevue.SDKPrevueMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils2;
import unnamed.PrevueInfo;

/**
 * 实现批量通过频道号获取当前频道直播信息
 */
public class PrevueOfBatchList {
    /**
     * 频道号
     */
    private String channelCodes = "";
    /**
     * 查询时间
     */
    private String beginTime = "";

    private String unusedText = "";
    /**
     * 条目个数
     */
    private int itemCount;

    /**
     * Set on each request and read inside every callback at the moment it runs, so a later request
     * or clearListener changes who hears answers that are still in flight.
     */
    private PrevueInfoShowListener listener;

    /**
     * Replaced with a fresh list by each successful parse, so a list already passed to the
     * listener is not changed by a later answer.
     */
    private List<PrevueInfo> prevueInfos;

    /**
     * <构造函数>
     *
     */
    public PrevueOfBatchList(String channelcodes, String begintime) {
        channelCodes = channelcodes;
        beginTime = begintime;
        prevueInfos = new ArrayList<PrevueInfo>();

    }

    /**
     * 请求频道当前节目信息，结果通过监听器回调<br>
     *
     */
    public void requestPrevueList(PrevueInfoShowListener listenerParam) {
        listener = listenerParam;
        // An empty channel code string sends nothing and never calls the listener.
        if (!TextUtils.isEmpty(channelCodes)) {

            // Two lookups start here: this HTTP request and the SDKPrevueMgr call below. Each
            // fills prevueInfos afresh, so each report holds only the items of its own lookup.
            SDKNetHTTPRequest request = new SDKNetHTTPRequest();
            request.addParam("channelcodes", channelCodes);
            request.addParam("begintime", beginTime);
            // Host, port and path segment all come from SDKLoginMgr at call time, so the login
            // data must already be set; begintime is sent as given, even when it is empty.
            String requestUrl = String.format("http://%s:%s/iptvepg/%s/get_channellist_schedules.jsp", SDKLoginMgr.getInstance().getEpgIp(), SDKLoginMgr.getInstance().getEpgPort(), SDKLoginMgr.getInstance().getPropertyValue("StypeUrl"));
            request.startRequest(requestUrl, "Get", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                @Override
                public void onDataReturn(String response) {
                    try{
                        JSONObject jsonObject=new JSONObject(response);

                        // optInt gives 0 when returncode is missing or not numeric, so a body
                        // without it is reported with code 0.
                        int returnCode = jsonObject.optInt("returncode");
                        String errMsgString=jsonObject.optString("errormsg");
                        List<Map<String, Object>> returnMap = new ArrayList<Map<String, Object>>();
                        // parseResponse fills returnMap as it goes, so if it fails part way and
                        // returns null, the items read so far stay in returnMap and are still
                        // turned into PrevueInfo objects below. When returncode is not 0,
                        // returnMap holds the status map itself as its one entry.
                        Map<String, Object> parseMap = PrevueOfBatchList.parseResponse(response, returnMap);
                        // A non-null result always carries itemcount, so the cast never meets
                        // null.
                        if (parseMap != null) {
                            itemCount = (Integer) parseMap.get("itemcount");
                        }
                        prevueInfos = new ArrayList<PrevueInfo>();
                        for (int i = 0; i < returnMap.size(); i++) {
                            PrevueInfo prevueInfo = new PrevueInfo(returnMap.get(i));
                            prevueInfos.add(prevueInfo);

                        }
                        if (listener != null) {
                            listener.onResult(returnCode,errMsgString,prevueInfos);
                        }
                    }catch (JSONException e){
                        // Only a body that is not a JSON object lands here; the listener then gets
                        // -1 and a null list.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onResult(-1,"json error",null);
                        }
                    }
                }

                @Override
                public void onFailReturn(int errorCode, String response) {
                    try{
                        // The failure body is read for the server's own code and message; if it is
                        // not JSON, the report falls back to -1.
                        JSONObject jsonObject=new JSONObject(response);
                        int returnCode = jsonObject.optInt("returncode");
                        String errMsgString=jsonObject.optString("errormsg");
                        if (listener != null) {
                            listener.onResult(returnCode,errMsgString,null);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onResult(-1,"json error",null);
                        }
                    }
                }
            });

            SDKPrevueMgr sdkPrevueMgr = new SDKPrevueMgr();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("channelcodes", channelCodes);
            sdkPrevueMgr.getCurrentPrevue(map, new SDKPrevueMgr.OnCurrentPrevueReturnListener() {
                @Override
                public void onCurrentPrevueReturn(String returncode, String errormsg, String msg) {

                    // Only an SDK returncode of "0" with a non-empty message is parsed; any other
                    // answer is only logged, and the listener is not called.
                    if (TextUtils.equals(returncode, "0") && !TextUtils.isEmpty(msg)) {
                        // This catch takes any exception, not only JSONException, so a failed cast
                        // or an error building a PrevueInfo is also reported as -1 with a null
                        // list.
                        try{
                            JSONObject jsonObject = new JSONObject(msg);
                            int returnCode = jsonObject.optInt("returncode");
                            String errMsgString=jsonObject.optString("errormsg");
                            // The code inside msg is checked apart from the SDK's own code: for
                            // example, an SDK "0" with returncode 5 inside msg reports 5 and a
                            // null list.
                            if (returnCode != 0 && listener != null) {
                                // 获取当前节目信息失败
                                LogEx.warn("PrevueOfBatchList", "returncode is " + returncode + "  errormsg is " + errormsg);
                                listener.onResult(returnCode,errMsgString,null);
                            } else {
                                List<Map<String, Object>> returnMap = new ArrayList<Map<String, Object>>();
                                Map<String, Object> parseMap = PrevueOfBatchList.parseResponse(msg, returnMap);
                                if (parseMap != null) {
                                    itemCount = (Integer) parseMap.get("itemcount");
                                }
                                prevueInfos = new ArrayList<PrevueInfo>();
                                for (int i = 0; i < returnMap.size(); i++) {
                                    PrevueInfo prevueInfo = new PrevueInfo(returnMap.get(i));
                                    prevueInfos.add(prevueInfo);

                                }
                                if (listener != null) {
                                    listener.onResult(returnCode,errMsgString,prevueInfos);
                                }

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            LogEx.warn("PrevueOfBatchList", e.getMessage());
                            if (listener != null) {
                                listener.onResult(-1,"json error",null);
                            }
                        }
                    } else {
                        LogEx.error("PrevueOfBatchList", "getCurrentPrevue failed");
                    }
                }
            });
        }
    }

    /**
     * Only drops the listener reference; lookups already sent still run, and their results are
     * then not reported.
     */
    public void clearListener() {
        listener = null;
    }


    /**
     * 解析输入的json String
     *
     * @param strResponseJson 输入的JSON字符串
     * @param commonList 解析后的数据存放位置
     * @return :HashMap<String,Object>，解析失败时为null
     * HashMap<Object>只包含
     * { returncode返回码
     * errormsg错误信息
     * itemcount list的条目数
     * }
     */
    public static Map<String, Object> parseResponse(String strResponseJson, List<Map<String, Object>> commonList) {
        Map<String, Object> programMap = null;
        // Null or empty input returns null without touching commonList.
        if (StringUtils2.isEmpty(strResponseJson)) {
            LogEx.error("PrevueOfBatchList", "strResponseJson is null");
            return null;
        }
        LogEx.debug("PrevueOfBatchList", "strResponseJson:" + strResponseJson);
        programMap = new HashMap<String, Object>();
        try {
            final JSONObject jsonobject = new JSONObject(strResponseJson);
            LogEx.debug("PrevueOfBatchList", "jsonobject:" + jsonobject);
            // returncode must be a JSON string of digits: a JSON number fails the String cast and
            // "abc" fails parseInt, and either way the catch below makes the whole result null.
            final int intReturnCode = Integer.parseInt((String) jsonobject.get("returncode"));
            programMap.put("returncode", intReturnCode);
            LogEx.debug("PrevueOfBatchList", "intReturnCode:" + intReturnCode);
            final String strMsg = (String) jsonobject.get("errormsg");
            programMap.put("errormsg", strMsg);
            LogEx.debug("PrevueOfBatchList", "strMsg:" + strMsg);
            // On a non-zero code the status map itself, with itemcount 0, is appended to
            // commonList, so callers still see one entry in the list.
            if (intReturnCode != 0) {
                LogEx.error("PrevueOfBatchList", "the json String is error.strMsg:" + strMsg);
                programMap.put("itemcount", 0);
                commonList.add(programMap);
                return programMap;
            }
            JSONArray jsonarrayPrevueInfo = new JSONArray();
            // A missing or non-array "item" throws, which makes the result null.
            jsonarrayPrevueInfo = jsonobject.getJSONArray("item");
            final int lenth = jsonarrayPrevueInfo.length();
            final int totalcount = lenth;
            programMap.put("itemcount", totalcount);
            LogEx.debug("PrevueOfBatchList", "totalcount: " + totalcount);
            // As on the error path, an empty array appends the status map to commonList with
            // itemcount 0.
            if (totalcount <= 0) {
                LogEx.error("PrevueOfBatchList", "totalcount <= 0");
                programMap.put("itemcount", 0);
                commonList.add(programMap);
                return programMap;
            }
            for (int i = 0; i < lenth; i++) {
                final Map<String, Object> itemMap = new HashMap<String, Object>();
                // Each element must itself be an array, and only its first object is read, e.g.
                // [[{...}],[{...}]] yields two maps. An empty inner array still appends an empty
                // map, so after a full parse itemcount equals the number of maps added.
                if ((jsonarrayPrevueInfo.getJSONArray(i) != null) && (jsonarrayPrevueInfo.getJSONArray(i).length() > 0)) {

                    // Only these seven keys are copied, each only when present, and each JSON
                    // value is kept as it is (string, number or other), so later readers cannot
                    // rely on one type.
                    if (jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).has("channelcode")) {
                        final Object strChannelcode = jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).get("channelcode");
                        itemMap.put("channelcode", strChannelcode);
                    }
                    if (jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).has("endtime")) {
                        final Object strEndtime = jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).get("endtime");
                        itemMap.put("endtime", strEndtime);
                    }
                    if (jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).has("isprotection")) {
                        final Object strIsprotection = jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).get("isprotection");
                        itemMap.put("isprotection", strIsprotection);
                    }
                    if (jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).has("prevuecode")) {
                        final Object strPrevuecode = jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).get("prevuecode");
                        itemMap.put("prevuecode", strPrevuecode);
                    }
                    if (jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).has("prevuename")) {
                        final Object strPrevuename = jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).get("prevuename");
                        itemMap.put("prevuename", strPrevuename);
                    }
                    if (jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).has("telecomcode")) {
                        final Object strTelecomcode = jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).get("telecomcode");
                        itemMap.put("telecomcode", strTelecomcode);
                    }
                    if (jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).has("begintime")) {
                        final Object strBegintime = jsonarrayPrevueInfo.getJSONArray(i).getJSONObject(0).get("begintime");
                        itemMap.put("begintime", strBegintime);
                    }
                }

                commonList.add(itemMap);
            }
        } catch (final Exception e) {
            // 解析失败时返回null
            e.printStackTrace();
            // The null result tells callers to ignore itemcount; maps already added to commonList
            // stay there.
            LogEx.error("PrevueOfBatchList", "Failed to parse jason:" + strResponseJson);
            programMap = null;
        }
        return programMap;
    }


    /**
     * Receives the outcome of each lookup; a non-null list comes only from a parsed answer, error
     * reports carry null, and a body that could not be parsed gives -1 with reason "json error".
     */
    public interface PrevueInfoShowListener {
        void onResult(int returnCode, String reason, List<PrevueInfo> prevueInfos);

    }


}
