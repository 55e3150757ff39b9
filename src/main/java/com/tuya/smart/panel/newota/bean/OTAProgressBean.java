package com.tuya.smart.panel.newota.bean;

/**
 * An upgrade's progress as the cloud answers it (tuya.m.device.upgrade.process.info).
 */
public class OTAProgressBean {
}
