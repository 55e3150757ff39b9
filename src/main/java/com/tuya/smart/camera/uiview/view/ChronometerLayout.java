/*
 * Counts up from the moment a recording starts and stops counting when it ends.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * How long a recording of a camera's video has run.
 */
public class ChronometerLayout extends Chronometer {

    public ChronometerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRecordRefresh(Context context) {
        // Resetting the base to now makes each recording count from zero.
        setBase(SystemClock.elapsedRealtime());
        setVisibility(VISIBLE);
        start();
    }

    public void stopRecordRefresh() {
        // The view stays visible with the last time shown.
        stop();
    }
}
