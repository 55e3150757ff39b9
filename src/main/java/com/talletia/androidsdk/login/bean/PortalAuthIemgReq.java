/*
 * Builds the field set of the EPG sign-in request: each setter stores its argument under one fixed
 * key through the inherited put, and LoginRequester.sendRequest later posts every stored field as
 * a parameter beside reqcode.
 */
package com.talletia.androidsdk.login.bean;

import com.talletia.androidsdk.common.BaseRequest;

/**
 * Signs the user in at the EPG server with the user token.
 */
public class PortalAuthIemgReq extends BaseRequest {

    /**
     * The keys are the exact parameter names the server reads, so their spelling and case must
     * stay as written.
     */
    public void setDomain(String domain) {
        put("Domain", domain);
    }

    public void setSTBID(String stbId) {
        put("STBID", stbId);
    }

    public void setTerminalFlag(String terminalFlag) {
        put("TerminalFlag", terminalFlag);
    }

    public void setUserID(String userId) {
        put("UserID", userId);
    }

    public void setUserToken(String userToken) {
        put("UserToken", userToken);
    }

    public void setTerminalOsType(String terminalOsType) {
        put("TerminalOsType", terminalOsType);
    }

    public void setAuthStr(String authStr) {
        put("AuthStr", authStr);
    }

    public void setEmgInfo(String emgInfo) {
        put("EmgInfo", emgInfo);
    }
}
