package com.talletia.iptvclient.android.iptvclient.player.common;

import android.os.SystemClock;

/**
 * Times the player SDK's calls: begin marks the start of one kind of call, end logs how long it
 * took since that mark.
 */
public class TimeCal {

    public enum API_TIME_TYPE {
        RUN_TIME,
        PAUSE_TIME,
        SEEK_TIME
    }

    private static final String TAG = "TimeCal";

    private static final long[] beginTimes = new long[API_TIME_TYPE.values().length];

    public static void begin(API_TIME_TYPE type) {
        beginTimes[type.ordinal()] = SystemClock.elapsedRealtime();
    }

    public static void end(API_TIME_TYPE type) {
        long cost = SystemClock.elapsedRealtime() - beginTimes[type.ordinal()];
        PlayerLogEx.debug(TAG, type + " cost " + cost + " ms");
    }
}
