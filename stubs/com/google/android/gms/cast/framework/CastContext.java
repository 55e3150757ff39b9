/*
 * Stand-in for Google Cast's CastContext (play-services-cast-framework).
 */
package com.google.android.gms.cast.framework;

public class CastContext {

    private final SessionManager sessionManager = new SessionManager();

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
