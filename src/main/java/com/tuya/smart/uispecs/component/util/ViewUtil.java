package com.tuya.smart.uispecs.component.util;

import android.view.View;

/**
 * Small view helpers: showing and hiding, and clicks that ignore a second tap too soon after the
 * first.
 */
public final class ViewUtil {
    /**
     * Taps closer together than this (ms) count once.
     */
    private static final long CLICK_INTERVAL = 500;

    private ViewUtil() {
    }

    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.elapsedRealtime();
                if (lastClick != 0 && now - lastClick < CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
