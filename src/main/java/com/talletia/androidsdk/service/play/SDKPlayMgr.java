package com.talletia.androidsdk.service.play;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.Map;

/**
 * A programme's play addresses on the EPG (sdk_getplayurl.jsp: programcode, programtype,
 * seriesprogramcode for an episode), one per definition in the reply's "data", with the
 * breakpoint the user left it at. A programme not ordered answers returncode 11.
 */
public class SDKPlayMgr {

    public interface OnMultiDefinitionUrlReturnListener {
        void onMultiDefinitionUrlReturn(String returncode, String errormsg, String data);
    }

    public void getMultiDefinitionUrl(Map<String, String> params, final OnMultiDefinitionUrlReturnListener listener) {
        EpgServiceRequest.send("sdk_getplayurl.jsp", params, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                listener.onMultiDefinitionUrlReturn(returncode, errormsg, data);
            }
        });
    }
}
