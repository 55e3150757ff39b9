package com.talletia.androidsdk.login.bean;

import com.talletia.androidsdk.common.BaseRequest;

/**
 * The first step of a password sign-in: asks the login server for the token that the password
 * step encrypts (Action "Login"), or signs out (Action "Logout").
 */
public class JSLogin61Req extends BaseRequest {

    public void setAction(String action) {
        put("Action", action);
    }

    public void setTerminalFlag(String terminalFlag) {
        put("TerminalFlag", terminalFlag);
    }

    public void setTransactionID(String transactionID) {
        put("TransactionID", transactionID);
    }

    public void setUserID(String userId) {
        put("UserID", userId);
    }
}
