package com.tuyasmart.stencil.bean;

import java.util.Map;

/**
 * One step of a timer as an edit sends it (as JSON): the data points it sets and when.
 */
public class DpTimerBean {

    private Map<String, Object> dps;

    private String time;

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
