package com.tuya.reactnativesweeper.bean;

import android.graphics.PointF;

/**
 * An edge of a map cell: its ends, the key that names it (its middle in cell units, the same for
 * both cells it lies between) and whether it was found between two cells.
 */
public class MapLineInfo {

    private final PointF start;
    private final PointF end;
    private String key;
    private boolean flag;

    public MapLineInfo(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    public PointF getStart() {
        return start;
    }

    public PointF getEnd() {
        return end;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
