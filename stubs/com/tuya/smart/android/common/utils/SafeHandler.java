// Stand-in for the smart-home cloud SDK's handler: a Handler that hands messages to a callback,
// until it is destroyed.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
    private volatile boolean destroyed;

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public SafeHandler(Context context, Handler.Callback callback) {
        super(context.getMainLooper(), callback);
    }

    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Whether the SDK logs what its handlers do; the stand-in logs nothing.
     */
    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Drops the messages waiting, and any sent later.
     */
    public void destroy() {
        destroyed = true;
        removeCallbacksAndMessages(null);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!destroyed) {
            super.dispatchMessage(msg);
        }
    }
}
