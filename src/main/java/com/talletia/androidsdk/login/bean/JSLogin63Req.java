package com.talletia.androidsdk.login.bean;

import com.talletia.androidsdk.common.BaseRequest;

/**
 * The password step of a sign-in: the authenticator is the login token and the terminal's
 * details, encrypted with the password.
 */
public class JSLogin63Req extends BaseRequest {

    public void setAuthenticator(String authenticator) {
        put("Authenticator", authenticator);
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
