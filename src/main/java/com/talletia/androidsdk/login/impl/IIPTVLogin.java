package com.talletia.androidsdk.login.impl;

import android.os.Bundle;

/**
 * A way of signing in to the IPTV platform: a(Bundle) gives the user's parameters, a(callback)
 * signs in, c(callback) signs out; a() stops and b() sends the heartbeat that keeps the session,
 * a(int) sets its interval in seconds; c() forgets the callback.
 */
public interface IIPTVLogin {

    void a(int interval);

    void a(Bundle params);

    void a(IIPTVLoginCallback callback);

    void a(int loginType, boolean autoStartup);

    void c(IIPTVLoginCallback callback);

    void a();

    void b();

    void c();
}
