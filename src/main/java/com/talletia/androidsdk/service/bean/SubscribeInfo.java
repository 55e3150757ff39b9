package com.talletia.androidsdk.service.bean;

/**
 * The EPG's answer to an order or a cancellation.
 */
public class SubscribeInfo {

    private String returncode;

    private String errormsg;

    public String getReturncode() {
        return returncode;
    }

    public String getErrormsg() {
        return errormsg;
    }
}
