package com.tuya.smart.homepage.view.bean;

/**
 * The warning a device of the home's list shows.
 */
public class MonitorUIBean {
}
