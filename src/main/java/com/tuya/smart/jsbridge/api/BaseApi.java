package com.tuya.smart.jsbridge.api;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * A group of methods the web page calls; each hands what it was asked to the page's handler as a
 * message.
 */
public class BaseApi {
    private final SafeHandler mHandler;

    public BaseApi(SafeHandler handler) {
        mHandler = handler;
    }

    protected void result(int what, Object obj) {
        Message.obtain(mHandler, what, obj).sendToTarget();
    }
}
