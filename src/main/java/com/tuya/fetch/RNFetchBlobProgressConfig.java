/*
 * Throttles progress reports. shouldReport says yes only when reporting is enabled and more than
 * interval ms have passed since the last yes. With a positive count, progress must also have moved
 * into a new count-th step.
 */
package com.tuya.fetch;

public class RNFetchBlobProgressConfig {

    private long lastTick = 0;
    private int tick = 0;
    private int count = -1;
    private int interval = -1;
    private boolean enable = false;

    enum ReportType {
        Upload,
        Download
    };

    RNFetchBlobProgressConfig(boolean shouldReport, int interval, int count, ReportType type) {
        this.enable = shouldReport;
        this.interval = interval;
        this.count = count;
    }

    public boolean shouldReport(float progress) {

        boolean shouldCount = true;
        // With count 10 and progress 0.35, floor(3.5) = 3, so a report is allowed only while tick
        // is below 3. Each yes raises tick by one, so each step is reported at most once.
        if(count > 0 && progress > 0) {
            double next = Math.floor(count * progress);
            shouldCount = next > tick;
        }
        boolean should = (System.currentTimeMillis() - lastTick) > interval && this.enable && shouldCount;
        if(should) {
            tick ++;
            lastTick = System.currentTimeMillis();
        }
        return should;
    }
}
