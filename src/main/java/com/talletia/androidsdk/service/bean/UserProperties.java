package com.talletia.androidsdk.service.bean;

/**
 * The user's properties at the EPG: the parental control level and password.
 */
public class UserProperties {

    private String limitlevel;

    private String limitpwd;

    public String getLimitlevel() {
        return limitlevel;
    }

    public String getLimitpwd() {
        return limitpwd;
    }
}
