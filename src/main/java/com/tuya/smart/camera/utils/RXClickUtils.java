package com.tuya.smart.camera.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Hands a view's clicks to a callback, one at most every half second, so a quick double tap acts
 * once. A null callback takes the view's click handling away.
 */
public class RXClickUtils {
    private static final long WINDOW_MS = 500;

    public interface IRxCallback {
        void rxOnClick(View view);
    }

    public static void clickView(View view, final IRxCallback callback) {
        if (callback == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long mLast = -WINDOW_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - mLast >= WINDOW_MS) {
                    mLast = now;
                    callback.rxOnClick(v);
                }
            }
        });
    }
}
