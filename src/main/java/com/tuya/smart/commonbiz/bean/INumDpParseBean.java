package com.tuya.smart.commonbiz.bean;

/**
 * A data point of a number: its range, step, scale (decimal places), unit and current value.
 */
public interface INumDpParseBean extends IDpParseBean {
    int getMax();

    int getMin();

    int getStep();

    int getScale();

    String getUnit();

    int getCurDpValue();
}
