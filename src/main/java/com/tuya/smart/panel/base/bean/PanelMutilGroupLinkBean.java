package com.tuya.smart.panel.base.bean;

/**
 * The multi-control groups of a switch's data point (tuya.m.linkage.multi.control.list).
 */
public class PanelMutilGroupLinkBean {
}
