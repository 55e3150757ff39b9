package com.tuya.smart.panel.base.bean;

/**
 * A device that can join a multi-control group (tuya.m.linkage.dev.list).
 */
public class PanelLinkageDeviceBean {
}
