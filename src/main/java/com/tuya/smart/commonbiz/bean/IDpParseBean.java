package com.tuya.smart.commonbiz.bean;

/**
 * A data point of a device or group as its list and shortcuts show it: its id, type ("bool",
 * "enum", "value"), name, how it shows, and the dps (JSON) that sets it (to its next value, or to a
 * value given).
 */
public interface IDpParseBean {
    String getDpId();

    String getType();

    String getName();

    String getShowType();

    String getDps();

    /**
     * The dps that sets the data point to this value.
     */
    String getDps(Object value);
}
