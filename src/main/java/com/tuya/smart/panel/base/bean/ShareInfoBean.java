package com.tuya.smart.panel.base.bean;

/**
 * Who shared a device or group with the user, as the cloud answers it
 * (tuya.m.sharing.sharer.resowner.find).
 */
public class ShareInfoBean {
}
