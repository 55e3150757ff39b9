/*
 * Every public method goes through post, which sends the caller's parameters as a POST. It turns
 * the reply into a resultcode, a resultdesc, a parsed JSON object and the raw text. Each method
 * then picks what its listener gets: the list and praise methods pass the raw text, and the add
 * methods pass only an id field. mServerUrl starts empty, so requests made before setServerUrl go
 * to a bare /community/ path.
 */
package com.talletia.androidsdk.service.community;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * The community server's comments on a programme: the comment list, replies, praise and new
 * comments and replies, each posted to {server}/community/<action> with the caller's parameters.
 * Each listener gets the reply's resultcode and resultdesc, and the whole reply (lists) or the new
 * item's id (comment, reply). A request that fails answers its HTTP error code.
 */
public class SDKCommunityMgr {

    public interface OnCommentListReturnListener {
        void onCommentListReturn(int resultcode, String resultdesc, String data);
    }

    public interface OnReplyListReturnListener {
        void onReplyListReturn(int resultcode, String resultdesc, String data);
    }

    public interface OnAddPraiseReturnListener {
        void onAddPraiseReturn(int resultcode, String resultdesc, String data);
    }

    public interface OnAddCommentReturnListener {
        void onAddCommentReturn(int resultcode, String resultdesc, String commentid);
    }

    public interface OnAddReplyReturnListener {
        void onAddReplyReturn(int resultcode, String resultdesc, String replyid);
    }

    private interface Result {
        void onResult(int resultcode, String resultdesc, JSONObject reply, String data);
    }

    /**
     * Not checked or trimmed; a trailing slash here gives a doubled slash before community.
     */
    private String mServerUrl = "";

    /** The server, as "http://host:port". */
    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    /**
     * Only another name for setServerUrl, so the value must be a full URL with its scheme, not a
     * bare host.
     */
    public void setServerAddress(String serverAddress) {
        setServerUrl(serverAddress);
    }

    /**
     * params must not be null, since its entrySet is read without a check.
     */
    private void post(String action, Map<String, String> params, final Result result) {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
        request.sendRequest(mServerUrl + "/community/" + action, "POST", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String data) {
                try {
                    JSONObject reply = new JSONObject(data);
                    // optInt turns a numeric string such as "0" into 0 and falls back to -1 when
                    // resultcode is missing or not a number.
                    result.onResult(reply.optInt("resultcode", -1), reply.optString("resultdesc"), reply, data);
                } catch (Exception e) {
                    // An empty object rather than null is passed, so the add methods' optString
                    // calls yield "" instead of throwing; the raw text still reaches the list
                    // listeners.
                    result.onResult(-1, "bad reply", new JSONObject(), data);
                }
            }

            @Override
            public void onFailReturn(int errorCode, String message) {
                // Here resultcode is the request's error code and data is null, so list listeners
                // must accept a null body.
                result.onResult(errorCode, message, new JSONObject(), null);
            }
        });
    }

    public void getCommentList(Map<String, String> params, final OnCommentListReturnListener listener) {
        post("comment/list", params, new Result() {
            @Override
            public void onResult(int resultcode, String resultdesc, JSONObject reply, String data) {
                listener.onCommentListReturn(resultcode, resultdesc, data);
            }
        });
    }

    public void getReplyList(Map<String, String> params, final OnReplyListReturnListener listener) {
        post("reply/list", params, new Result() {
            @Override
            public void onResult(int resultcode, String resultdesc, JSONObject reply, String data) {
                listener.onReplyListReturn(resultcode, resultdesc, data);
            }
        });
    }

    public void addPraise(Map<String, String> params, final OnAddPraiseReturnListener listener) {
        post("praise/add", params, new Result() {
            @Override
            public void onResult(int resultcode, String resultdesc, JSONObject reply, String data) {
                listener.onAddPraiseReturn(resultcode, resultdesc, data);
            }
        });
    }

    public void addComment(Map<String, String> params, final OnAddCommentReturnListener listener) {
        post("comment/add", params, new Result() {
            @Override
            public void onResult(int resultcode, String resultdesc, JSONObject reply, String data) {
                // Only commentid is taken from the reply; it is "" when the reply lacks it, did
                // not parse, or the request failed.
                listener.onAddCommentReturn(resultcode, resultdesc, reply.optString("commentid"));
            }
        });
    }

    public void addReply(Map<String, String> params, final OnAddReplyReturnListener listener) {
        post("reply/add", params, new Result() {
            @Override
            public void onResult(int resultcode, String resultdesc, JSONObject reply, String data) {
                listener.onAddReplyReturn(resultcode, resultdesc, reply.optString("replyid"));
            }
        });
    }
}
