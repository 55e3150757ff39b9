/*
 * Hands a completed login to a fresh LoginActionBusiness on each call, passing it the caller's
 * context.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;

import com.tuya.smart.login.base.action.LoginActionBusiness;

public final class LoginHomeHelper {
    private LoginHomeHelper() {
    }

    public static void login(Context context) {
        LoginActionBusiness business = new LoginActionBusiness();
        business.loginSuccess(context);
    }
}
