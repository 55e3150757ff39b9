/*
 * Adapts the framework's ILogger calls to the matching methods of L, one level each.
 */
package com.tuya.smart.initializer;

import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.logger.ILogger;

public class SmartLogger implements ILogger {
    @Override
    public void v(String tag, String msg) {
        L.v(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        L.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        L.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        L.e(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        // The throwable's stack trace is turned into text and appended after a newline, so it goes
        // out within the same single message.
        L.w(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        // Same as the warning overload: the message, a newline, then the stack trace text.
        L.e(tag, msg + "\n" + Log.getStackTraceString(tr));
    }
}
