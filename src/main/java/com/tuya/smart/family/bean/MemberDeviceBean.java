package com.tuya.smart.family.bean;

/**
 * One device of a member's device list, as the cloud's reply gives it.
 */
public class MemberDeviceBean {
}
