package com.tuya.smart.personal.base.bean;

/**
 * The record behind the rating guide: on how many days in a row the app was started, when it was
 * last started, and when the guide was last shown (ms).
 */
public class GuideScoreBean {
    private int startCount;
    private long lastStartTime;
    private long lastGuideScore;

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public long getLastGuideScore() {
        return lastGuideScore;
    }

    public void setLastGuideScore(long lastGuideScore) {
        this.lastGuideScore = lastGuideScore;
    }
}
