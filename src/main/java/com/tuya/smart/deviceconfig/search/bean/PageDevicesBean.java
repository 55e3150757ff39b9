package com.tuya.smart.deviceconfig.search.bean;

/**
 * A page of the device types whose names match a search, as the cloud answers it.
 */
public class PageDevicesBean {
}
