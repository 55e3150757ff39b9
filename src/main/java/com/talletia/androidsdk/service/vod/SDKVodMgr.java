/*
 * Each of the three fetches sends one EPG page with the caller's map and forwards the callback's
 * values unchanged to its own listener. queryVodList only calls getVodList. getVodSearchList sends
 * the same sdk_getvodlist.jsp page as getVodList and differs only in its listener type. The
 * manager has no fields, so the calls are independent.
 */
package com.talletia.androidsdk.service.vod;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.Map;

/**
 * The EPG's programmes: a column's list (sdk_getvodlist.jsp: columncode, pageno, numperpage,
 * ordertype, subexist, programtype …) and a series' episodes (sdk_getserieschildlist.jsp:
 * seriesprogramcode). Each listener gets the reply's returncode, errormsg and whole body.
 */
public class SDKVodMgr {

    public interface OnVodListReturnListener {
        void onVodListReturn(String returncode, String errormsg, String data);
    }

    public interface OnVodSearchListReturnListener {
        /**
         * This is empty by default, so a listener that does not override it drops the reply.
         */
        default void onVodSearchListReturn(String returncode, String errormsg, String data) {
        }
    }

    public interface OnSeriesChildListReturnListener {
        void onSeriesChildListReturn(String returncode, String errormsg, String data);
    }

    public void getVodList(Map<String, String> params, final OnVodListReturnListener listener) {
        EpgServiceRequest.send("sdk_getvodlist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onVodListReturn(returncode, errormsg, data);
            }
        });
    }

    /**
     * This is the same request as getVodList, with the same listener.
     */
    public void queryVodList(Map<String, String> params, OnVodListReturnListener listener) {
        getVodList(params, listener);
    }

    public void getVodSearchList(Map<String, String> params, final OnVodSearchListReturnListener listener) {
        // This is the same page as getVodList, so any search terms must come in params, since the
        // page name adds none.
        EpgServiceRequest.send("sdk_getvodlist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onVodSearchListReturn(returncode, errormsg, data);
            }
        });
    }

    public void getSeriesChildList(Map<String, String> params, final OnSeriesChildListReturnListener listener) {
        EpgServiceRequest.send("sdk_getserieschildlist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // The listener is called without a null check, so a null listener throws only when
                // the reply arrives.
                listener.onSeriesChildListReturn(returncode, errormsg, data);
            }
        });
    }
}
