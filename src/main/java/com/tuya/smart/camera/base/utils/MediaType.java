package com.tuya.smart.camera.base.utils;

/**
 * What a saved or cloud file of a camera holds.
 */
public enum MediaType {
    NA, PIC, VIDEO
}
