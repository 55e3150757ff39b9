package com.tuya.smart.panel.base.bean;

/**
 * A switch's data points and the devices bound to them
 * (tuya.m.linkage.device.multi.datapoint).
 */
public class MenuSwitchDetailBean {
}
