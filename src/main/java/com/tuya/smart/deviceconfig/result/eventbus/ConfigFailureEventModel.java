package com.tuya.smart.deviceconfig.result.eventbus;

/**
 * Closes the pages of a device setup that has failed.
 */
public class ConfigFailureEventModel {
}
