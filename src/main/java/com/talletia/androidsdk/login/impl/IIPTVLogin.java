package com.talletia.androidsdk.login.impl;

import android.os.Bundle;

/**
 * A way of signing in to the IPTV platform: setLoginParams(Bundle) gives the user's parameters,
 * doLogin(callback) signs in, logout(callback) signs out; stopHeartbeat() stops and
 * sendHeartbeat() sends the heartbeat that keeps the session, setHeartbeatInterval(int) sets its
 * interval in seconds; clearCallback() forgets the callback.
 */
public interface IIPTVLogin {

    void setHeartbeatInterval(int interval);

    void setLoginParams(Bundle params);

    void doLogin(IIPTVLoginCallback callback);

    void a(int loginType, boolean autoStartup);

    void logout(IIPTVLoginCallback callback);

    void stopHeartbeat();

    void sendHeartbeat();

    void clearCallback();
}
