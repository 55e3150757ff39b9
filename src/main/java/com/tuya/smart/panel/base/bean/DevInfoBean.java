package com.tuya.smart.panel.base.bean;

/**
 * A device's details as the cloud answers them (tuya.m.device.get, tuya.m.device.sub.get).
 */
public class DevInfoBean {
}
