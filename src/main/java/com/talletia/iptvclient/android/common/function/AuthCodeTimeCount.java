package com.talletia.iptvclient.android.common.function;

import android.os.CountDownTimer;

/**
 * The minute the user waits before asking for another verification code by SMS; signing out
 * cancels it.
 */
public class AuthCodeTimeCount extends CountDownTimer {

    private static final AuthCodeTimeCount INSTANCE = new AuthCodeTimeCount();

    private AuthCodeTimeCount() {
        super(60000, 1000);
    }

    public static AuthCodeTimeCount getInstance() {
        return INSTANCE;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }
}
