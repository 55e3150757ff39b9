package com.tuya.smart.personal.base.bean;

/**
 * The app's common settings as the cloud serves them to the personal centre.
 */
public class CommonConfigBean {
}
