package com.talletia.androidsdk.login.impl;

/**
 * The outcome of a sign-in: a() when it is done, a(code, message) when it failed, b(code,
 * message) for a sign-out, a(type, code, message) for an event after the sign-in (type 1300: the
 * client signed in again after a lost heartbeat).
 */
public interface a {

    void a();

    void a(String code, String message);

    void b(String code, String message);

    void a(int type, String code, String message);
}
