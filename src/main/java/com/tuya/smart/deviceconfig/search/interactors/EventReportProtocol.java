package com.tuya.smart.deviceconfig.search.interactors;

/**
 * Tells the cloud which kind of device the user chose to add.
 */
public interface EventReportProtocol {
    void deviceChooseClick(String pid);
}
