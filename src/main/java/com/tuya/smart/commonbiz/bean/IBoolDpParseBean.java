package com.tuya.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

/**
 * A data point that is on or off: its two values with their names, and the current one.
 */
public interface IBoolDpParseBean extends IDpParseBean {
    List<Pair<Boolean, String>> getBoolDps();

    Boolean getCurDpValue();
}
