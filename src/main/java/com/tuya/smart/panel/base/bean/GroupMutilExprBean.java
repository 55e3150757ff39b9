package com.tuya.smart.panel.base.bean;

/**
 * A multi-control group as the cloud saved it (tuya.m.linkage.multi.control.save).
 */
public class GroupMutilExprBean {
}
