/*
 * Reads a numeric data point for shortcut display, exposing its range, step, scale, unit and name,
 * and building a dps string for a given value. The current value is read once at construction and
 * not refreshed afterwards.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

public class NumParser extends BaseShortcutDataParser<INumDpParseBean>{
    private int mCurrentValue = 0;

    public NumParser(String uiBeanId, INumDpParseBean dpParseBean) {
        super(uiBeanId, dpParseBean);
        // Throws ClassCastException if the current value is not an Integer.
        mCurrentValue = (Integer) dpParseBean.getCurDpValue();
    }

    public int getMax() {
        return mData.getMax();
    }

    public int getMin () {
        return mData.getMin();
    }

    public int getStep() {
        return mData.getStep();
    }

    public int getScale() {
        return mData.getScale();
    }

    public int getCurValue() {
        return mCurrentValue;
    }

    public String getUnit() {
        return mData.getUnit();
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public String getDps(int value) {
        return mData == null ? "" : mData.getDps(value);
    }
}
