/*
 * Holds the fields of a sign-in by message code under UserID, Authenticator, TerminalFlag and
 * TransactionID. They keep the order in which each was first set, and setting a field again
 * replaces its value.
 */
package com.talletia.androidsdk.login.bean;

import com.talletia.androidsdk.common.BaseRequest;

/**
 * A sign-in with a code sent by message.
 */
public class JSMessageLoginUserTokenReq extends BaseRequest {

    public void setUserID(String userId) {
        put("UserID", userId);
    }

    public void setAuthenticator(String authenticator) {
        put("Authenticator", authenticator);
    }

    public void setTerminalFlag(String terminalFlag) {
        put("TerminalFlag", terminalFlag);
    }

    public void setTransactionID(String transactionID) {
        put("TransactionID", transactionID);
    }
}
