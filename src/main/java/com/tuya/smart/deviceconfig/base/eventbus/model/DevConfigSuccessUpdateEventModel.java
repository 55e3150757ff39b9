package com.tuya.smart.deviceconfig.base.eventbus.model;

/**
 * Posted when one more device of a running setup has been added.
 */
public class DevConfigSuccessUpdateEventModel {
}
