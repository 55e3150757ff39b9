package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The push channel: told of the app's start, errors to report, and sign-out.
 */
public abstract class PushService extends MicroService {
    public abstract void onAppStart(Context context);

    public abstract void reportError(Context context, String message);

    public abstract void reportError(Context context, Throwable error);

    public abstract void unRegister();
}
