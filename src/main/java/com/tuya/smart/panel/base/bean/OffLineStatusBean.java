package com.tuya.smart.panel.base.bean;

/**
 * Whether a device warns when it goes offline, as the cloud lists it
 * (tuya.m.linkage.quick.function.list).
 */
public class OffLineStatusBean {
}
