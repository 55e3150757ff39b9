package com.tuya.smart.scene.base.bean;

/**
 * How many phone notices the user has left, as the cloud answers it.
 */
public class MobileTimesCountBean {
}
