package com.tuya.smart.framework.config;

/**
 * A module app that listens to an event of the module configuration.
 */
public class EventModule {
    public String name;
}
