package com.talletia.androidsdk.service.bean;

/**
 * A request to bind ("1") or unbind ("0") a set-top box account to the user.
 */
public class BindSTBReq {

    private final String iptvuserid;

    private final String actiontype;

    public BindSTBReq(String iptvuserid, String actiontype) {
        this.iptvuserid = iptvuserid;
        this.actiontype = actiontype;
    }

    public String getIptvuserid() {
        return iptvuserid;
    }

    public String getActiontype() {
        return actiontype;
    }
}
