// Stand-in for the camera SDK's piece of a recording on the camera's memory card: when it starts
// and ends (seconds since 1970).
package com.tuya.smart.camera.toco.bean;

public class RecTimePiecesBean {
    private final int startTime;
    private final int endTime;

    public RecTimePiecesBean(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
