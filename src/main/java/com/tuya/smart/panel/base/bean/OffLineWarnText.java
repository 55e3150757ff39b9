package com.tuya.smart.panel.base.bean;

/**
 * The texts of the offline warning, from the cloud's client configuration (tuya.m.client.conf.get).
 */
public class OffLineWarnText {
}
