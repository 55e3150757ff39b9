package com.tuya.smart.personal.base.bean.nodisturb;

/**
 * A device whose alarms can be kept quiet, as the cloud lists it.
 */
public class NodisturbDevicesBean {
}
