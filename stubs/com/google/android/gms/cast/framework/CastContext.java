/*
 * Stand-in for Google Cast's CastContext (play-services-cast-framework).
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private static final CastContext sharedInstance = new CastContext();

    private final SessionManager sessionManager = new SessionManager();

    /**
     * Ignores the context and needs no Cast options provider in the manifest, unlike Cast.
     */
    public static CastContext getSharedInstance(Context context) {
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
