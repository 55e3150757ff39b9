/*
 * searchProgramList, requestSearchHintKeyWordList and requestSearchHotList post to the search
 * server through post. searchProgramListByEPG goes through EpgServiceRequest instead. Each reply
 * reaches a handler object built with this manager and the caller's listener. toSdkReply turns a
 * search-server JSON reply into the SDK's lower-case form. setSearchServerUrl should be called
 * before the three posts, because the empty default leaves a URL that is only a path with no host.
 */
package com.talletia.androidsdk.service.search;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HintKeyWordListRequestListener;
import unnamed.HotListRequestListener;
import unnamed.ProgramListByEPGRequestListener;
import unnamed.ProgramListRequestListener;

/**
 * Programme search: on the search server set by setSearchServerUrl (SearchServer/Search, its
 * KeywordSearch hints while typing and its HotSearch words), or on the EPG
 * (sdk_searchprogram.jsp). The search server's replies (ErrorCode, Description, TotalHits,
 * TotalPages and an array per field) reach the listeners in the SDK's form.
 */
public class SDKSearchMgr {

    public interface OnSearchProgramListReturnListener {
        /**
         * The default is empty, so an implementer overrides only the callback it needs, and one
         * that overrides nothing hears nothing.
         */
        default void onSearchProgramListReturn(String returncode, String errormsg, String data) {
        }
    }

    public interface OnSearchProgramListByEPGReturnListener {
        default void onSearchProgramListByEPGReturn(String returncode, String errormsg, String data) {
        }
    }

    public interface OnSearchHintKeyWordListReturnListener {
        default void onSearchHintKeyWordListReturn(String returncode, String errormsg, String data) {
        }
    }

    public interface OnSearchHotListReturnListener {
        default void onSearchHotListReturn(String returncode, String errormsg, String data) {
        }
    }

    /**
     * This is read when each post is built, so a new value applies to the next request and not to
     * one already sent.
     */
    private String mSearchServerUrl = "";

    /** The search server, as "http://host:port". */
    public void setSearchServerUrl(String url) {
        mSearchServerUrl = url;
    }

    private void post(String action, Map<String, String> params, SDKNetHTTPRequest.IHTTPRequestReturnListener listener) {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
        request.sendRequest(mSearchServerUrl + "/SearchServer/" + action, "POST", listener);
    }

    public void searchProgramList(Map<String, String> params, OnSearchProgramListReturnListener listener) {
        post("Search", params, new ProgramListRequestListener(this, listener));
    }

    public void requestSearchHintKeyWordList(Map<String, String> params, OnSearchHintKeyWordListReturnListener listener) {
        post("KeywordSearch", params, new HintKeyWordListRequestListener(this, listener));
    }

    public void requestSearchHotList(Map<String, String> params, OnSearchHotListReturnListener listener) {
        post("HotSearch", params, new HotListRequestListener(this, listener));
    }

    public void searchProgramListByEPG(Map<String, String> params, final OnSearchProgramListByEPGReturnListener listener) {
        // The handler is built once before the request, so the anonymous callback below can reach
        // it.
        final ProgramListByEPGRequestListener handler = new ProgramListByEPGRequestListener(this, listener);
        EpgServiceRequest.send("sdk_searchprogram.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // A null body counts as failure. The returncode is parsed to an int for onFailure,
                // and Integer.parseInt throws NumberFormatException when the returncode is null or
                // not numeric.
                if (data == null) {
                    handler.onFailure(Integer.parseInt(returncode), errormsg);
                } else {
                    // Any non-null body goes to onSuccess, even one whose returncode reports an
                    // error, and returncode and errormsg are not passed along.
                    handler.onSuccess(data);
                }
            }
        });
    }

    /**
     * A search server reply in the SDK's form: returncode and errormsg, totalhits, totalpages,
     * totalcount (the rows of this page) and each field's array under its lower-case name.
     */
    public static String toSdkReply(SDKSearchMgr searchMgr, String reply) {
        try {
            JSONObject in = new JSONObject(reply);
            JSONObject out = new JSONObject();
            // The default is "-1" when ErrorCode is missing. optString gives the text of a number,
            // so ErrorCode 0 becomes "0".
            out.put("returncode", in.optString("ErrorCode", "-1"));
            out.put("errormsg", in.optString("Description"));
            // optInt gives 0 when the key is missing or not numeric, and the same holds for
            // TotalPages below.
            out.put("totalhits", in.optInt("TotalHits"));
            out.put("totalpages", in.optInt("TotalPages"));
            int rows = 0;
            // Every top-level array is copied under its lower-case key, and non-array values are
            // skipped. Locale.ROOT keeps "ID" as "id" whatever the device's locale. rows keeps the
            // longest array's length, so arrays of 20, 20 and 3 entries give totalcount 20. Two
            // keys that differ only in case end up in the same slot.
            for (Iterator<String> keys = in.keys(); keys.hasNext();) {
                String key = keys.next();
                JSONArray values = in.optJSONArray(key);
                if (values != null) {
                    out.put(key.toLowerCase(Locale.ROOT), values);
                    rows = Math.max(rows, values.length());
                }
            }
            out.put("totalcount", rows);
            return out.toString();
        } catch (Exception e) {
            // When the reply is not a JSON object, or anything in the block throws, the raw reply
            // is returned. Callers can therefore get either form.
            return reply;
        }
    }
}
