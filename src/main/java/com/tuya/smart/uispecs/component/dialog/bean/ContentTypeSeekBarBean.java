package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A seek-bar page: the value, its range, scale (decimal places), step and unit, and how it shows
 * (0 a number, 2 a percentage from 0, 3 a percentage from 1).
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int current;
    private int max;
    private int min;
    private int scale;
    private int step;
    private String unit;
    private int type;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
