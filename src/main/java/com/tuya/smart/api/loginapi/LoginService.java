package com.tuya.smart.api.loginapi;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Told when a user has signed in.
 */
public abstract class LoginService extends MicroService {
    public abstract void loginSuccess(Context context);
}
