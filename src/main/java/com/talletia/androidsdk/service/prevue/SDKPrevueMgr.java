/*
 * Each of the three schedule queries sends one EPG page with the caller's map as given. Each
 * passes returncode, errormsg and the whole body to a listener type of its own. The manager has no
 * fields, so the queries are independent and may overlap.
 */
package com.talletia.androidsdk.service.prevue;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.HashMap;

/**
 * The EPG's programme schedules ("prevues").
 */
public class SDKPrevueMgr {

    public interface OnPrevueListReturnListener {
        /**
         * The second parameter is named errmsg here but receives the same errormsg value that the
         * other listeners get.
         */
        void onPrevueListReturn(String returncode, String errmsg, String data);
    }

    public interface OnCurrentPrevueReturnListener {
        void onCurrentPrevueReturn(String returncode, String errormsg, String data);
    }

    public interface OnPrevueDetailWithUrlReturnListener {
        void onPrevueDetailWithUrlReturn(String returncode, String errormsg, String data);
    }

    /** A channel's schedule between begintime and endtime, a page at a time. */
    public void queryPrevueList(HashMap<String, String> params, final OnPrevueListReturnListener listener) {
        // The map is sent as is. Which keys are present, such as the channel, begintime, endtime
        // and the page, is left to the caller.
        EpgServiceRequest.send("sdk_getprevuelist.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                // The listener is called without a null check, so a null listener throws only when
                // the reply comes back.
                listener.onPrevueListReturn(returncode, errormsg, data);
            }
        });
    }

    /** For each channel of channelcodes, the programme on now and the next one. */
    public void getCurrentPrevue(HashMap<String, String> params, final OnCurrentPrevueReturnListener listener) {
        // Several channels are asked for in the one channelcodes value of the map. The body is
        // handed over whole, for the listener to split by channel.
        EpgServiceRequest.send("sdk_getcurrentprevue.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onCurrentPrevueReturn(returncode, errormsg, data);
            }
        });
    }

    /** A programme (prevuecode) with its catch-up play URL. */
    public void queryPrevueDetailWithUrl(HashMap<String, String> params,
            final OnPrevueDetailWithUrlReturnListener listener) {
        EpgServiceRequest.send("sdk_getprevuedetail.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onPrevueDetailWithUrlReturn(returncode, errormsg, data);
            }
        });
    }
}
