package com.tuya.smart.personal.base.bean;

/**
 * A third-party service offered in the personal centre, as the cloud lists it.
 */
public class ThirdIntegrationBean {
}
