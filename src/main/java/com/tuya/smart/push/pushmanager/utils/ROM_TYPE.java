package com.tuya.smart.push.pushmanager.utils;

/**
 * The phone maker's system, as OSUtils tells it from the brand.
 */
public enum ROM_TYPE {
    EMUI,
    MIUI,
    MEIZU,
    OTHER
}
