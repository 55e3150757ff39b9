package com.tuya.smart.panel.base.bean;

/**
 * A third-party app that controls devices, as the cloud lists it (tuya.m.third.party.app.info).
 */
public class ThirdControlInnerBean {
}
