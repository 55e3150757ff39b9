package com.talletia.androidsdk.login.impl;

/**
 * The outcome of a sign-in: onLoginSuccess() when it is done, onLoginFail(code, message) when it
 * failed, onLogoutReturn(code, message) for a sign-out, onLoginEvent(type, code, message) for an
 * event after the sign-in (type 1300: the client signed in again after a lost heartbeat).
 */
public interface IIPTVLoginCallback {

    void onLoginSuccess();

    void onLoginFail(String code, String message);

    void onLogoutReturn(String code, String message);

    void onLoginEvent(int type, String code, String message);
}
