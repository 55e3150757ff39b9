package com.talletia.androidsdk.service.bookmark;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.Map;

/**
 * The user's bookmarks (where programmes were left off) at the EPG.
 */
public class SDKBookMarkMgr {

    public interface OnUserBookMarkListReturnListener {
        void onUserBookMarkListReturn(String returncode, String errormsg, String data);
    }

    public interface OnDelBookMarkReturnListener {
        void onDelBookMarkReturn(String returncode, String errormsg);
    }

    /** A page (pageno, numperpage) of the bookmarks, newest first. */
    public void getUserBookMarkList(Map<String, String> params, final OnUserBookMarkListReturnListener listener) {
        EpgServiceRequest.send("sdk_getbookmarklist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onUserBookMarkListReturn(returncode, errormsg, data);
            }
        });
    }

    public void queryUserBookMarkList(Map<String, String> params, OnUserBookMarkListReturnListener listener) {
        getUserBookMarkList(params, listener);
    }

    /** Removes the bookmarks of the contentcodes (separated by ","). */
    public void delBookMark(Map<String, String> params, final OnDelBookMarkReturnListener listener) {
        EpgServiceRequest.send("sdk_delbookmark.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onDelBookMarkReturn(returncode, errormsg);
            }
        });
    }
}
