/*
 * Holds the fields of the request for the user's EPG server: account type, domain, terminal flag,
 * user ID, user IP and terminal OS type. They keep the order first set, and a repeated setter
 * replaces the value while keeping its position.
 */
package com.talletia.androidsdk.login.bean;

import com.talletia.androidsdk.common.BaseRequest;

/**
 * Asks for the EPG server that serves the user.
 */
public class LoadBalanceReq extends BaseRequest {

    public void setAccountType(String accountType) {
        put("AccountType", accountType);
    }

    public void setDomain(String domain) {
        put("Domain", domain);
    }

    public void setTerminalFlag(String terminalFlag) {
        put("TerminalFlag", terminalFlag);
    }

    public void setUserID(String userId) {
        put("UserID", userId);
    }

    public void setUserIP(String userIp) {
        put("UserIP", userIp);
    }

    public void setTerminalOsType(String terminalOsType) {
        put("TerminalOsType", terminalOsType);
    }
}
