package com.tuya.smart.commonbiz.api;

/**
 * Hears of a device group's data points and details.
 */
public interface OnGroupStatusListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);
}
