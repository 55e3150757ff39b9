package com.tuya.smart.homepage.view.bean;

/**
 * An entry of the home's device list: a device or group, or one of the list's tips.
 */
public interface IHomeUIItem {
}
