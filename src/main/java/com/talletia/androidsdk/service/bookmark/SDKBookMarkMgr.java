/*
 * Each method forwards the caller's parameters to one EPG page through EpgServiceRequest.send,
 * keeping no state between calls. It hands the listener the reply's returncode and errormsg, and
 * for the list also the raw body.
 */
package com.talletia.androidsdk.service.bookmark;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.Map;

/**
 * The user's bookmarks (where each programme was left off) on the EPG: the list
 * (sdk_getbookmarklist.jsp: pageno, numperpage) and deleting (sdk_delbookmark.jsp: contentcode or
 * contentcodes).
 */
public class SDKBookMarkMgr {

    public interface OnUserBookMarkListReturnListener {
        void onUserBookMarkListReturn(String returncode, String errormsg, String data);
    }

    public interface OnDelBookMarkReturnListener {
        void onDelBookMarkReturn(String returncode, String errormsg);
    }

    public void getUserBookMarkList(Map<String, String> params, final OnUserBookMarkListReturnListener listener) {
        EpgServiceRequest.send("sdk_getbookmarklist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onUserBookMarkListReturn(returncode, errormsg, data);
            }
        });
    }

    /**
     * Sends the same request and gives the same reply as getUserBookMarkList; the two names can be
     * used interchangeably.
     */
    public void queryUserBookMarkList(Map<String, String> params, OnUserBookMarkListReturnListener listener) {
        getUserBookMarkList(params, listener);
    }

    public void delBookMark(Map<String, String> params, final OnDelBookMarkReturnListener listener) {
        EpgServiceRequest.send("sdk_delbookmark.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // The reply body is dropped; a failed request shows only in returncode, which then
                // holds the request's error code as text.
                listener.onDelBookMarkReturn(returncode, errormsg);
            }
        });
    }
}
