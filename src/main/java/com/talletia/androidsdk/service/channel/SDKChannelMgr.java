package com.talletia.androidsdk.service.channel;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.HashMap;

/**
 * The EPG's channels.
 */
public class SDKChannelMgr {

    public interface OnChannelDetailWithUrlReturnListener {
        void onChannelDetailWithUrlReturn(String returncode, String errmsg, String msg);
    }

    /** A channel (channelcode) with its live play URL; returncode 11 when it is not ordered. */
    public void queryChannelDetailWithUrl(HashMap<String, String> params,
            final OnChannelDetailWithUrlReturnListener listener) {
        EpgServiceRequest.send("sdk_getchanneldetail.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onChannelDetailWithUrlReturn(returncode, errormsg, data);
            }
        });
    }
}
