package com.tuya.smart.login.base.bean;

/**
 * The app that showed a sign-in QR code, as the cloud describes it.
 */
public class QRAppInfoBean {
}
