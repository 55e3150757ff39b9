// Stand-in for the cloud SDK's timers of one task (a name the panel gives) of a device or group.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class TimerTask {
    private final List<Timer> timerList;

    public TimerTask(List<Timer> timerList) {
        this.timerList = timerList;
    }

    public List<Timer> getTimerList() {
        return timerList;
    }
}
