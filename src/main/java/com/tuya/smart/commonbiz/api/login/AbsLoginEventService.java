package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * Signs the user in when a smart-home screen needs one: goLogin before a screen opens (the
 * bundle holds the route to go on with), reLogin when the session has ended.
 */
public abstract class AbsLoginEventService extends MicroService {
    public abstract void goLogin(Context context, Bundle bundle);

    public abstract void reLogin(Context context);

    /**
     * needLoading: whether a loading view shows meanwhile; the sign-in is the same.
     */
    public void reLogin(Context context, boolean needLoading) {
        reLogin(context);
    }

    /**
     * The user signed out of the smart home; a host that keeps something of the user forgets it.
     */
    public void onLogout(Context context) {
    }
}
