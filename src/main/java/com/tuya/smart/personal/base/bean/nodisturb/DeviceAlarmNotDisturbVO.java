package com.tuya.smart.personal.base.bean.nodisturb;

/**
 * A do-not-disturb period of the user's device alarms, as the cloud lists it.
 */
public class DeviceAlarmNotDisturbVO {
}
