package com.tuya.smart.sharedevice.bean;

/**
 * The cloud's answer to sharing devices with a user (read from the answer); ShareBusiness only
 * names it as the type of the answer.
 */
public class SharePersonalBean {
}
