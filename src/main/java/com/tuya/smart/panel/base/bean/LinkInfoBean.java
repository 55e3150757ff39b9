package com.tuya.smart.panel.base.bean;

/**
 * The data points two devices keep in step, as the cloud answers them
 * (tuya.m.linkage.dev.sync.dp.query).
 */
public class LinkInfoBean {
}
