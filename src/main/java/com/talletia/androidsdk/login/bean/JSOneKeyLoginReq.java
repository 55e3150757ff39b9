/*
 * Holds the fields of a one-key sign-in under UserID, TerminalFlag, TransactionID and
 * Authenticator. They keep the order first set, and a repeated setter replaces the earlier value.
 */
package com.talletia.androidsdk.login.bean;

import com.talletia.androidsdk.common.BaseRequest;

/**
 * A one-key sign-in with the carrier's code.
 */
public class JSOneKeyLoginReq extends BaseRequest {

    public void setUserID(String userId) {
        put("UserID", userId);
    }

    public void setTerminalFlag(String terminalFlag) {
        put("TerminalFlag", terminalFlag);
    }

    public void setTransactionID(String transactionID) {
        put("TransactionID", transactionID);
    }

    public void setAuthenticator(String authenticator) {
        put("Authenticator", authenticator);
    }
}
