// Stand-in for the cloud SDK's clock of the cloud: the stand-in cloud runs on the phone's clock.
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /**
     * The cloud's time, in seconds.
     */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
