package com.tuya.smart.personal.base.bean;

/**
 * The member a device or group was shared with, as the cloud answers the share.
 */
public class SharePersonalBean {
}
