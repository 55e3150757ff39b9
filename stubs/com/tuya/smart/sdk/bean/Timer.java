// Stand-in for the cloud SDK's timer of a device or group: its id, when it runs (time, and the
// week days as seven 0/1 letters), the data points it sets (a JSON object), whether it is on
// (status 1), its name and whether the phone is told when it runs.
package com.tuya.smart.sdk.bean;

public class Timer {
    public String timerId;
    public String loops;
    public String value;
    public String time;
    public int status;
    public String remark;
    public boolean appPush;

    public String getTimerId() {
        return timerId;
    }

    public String getLoops() {
        return loops;
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isAppPush() {
        return appPush;
    }
}
