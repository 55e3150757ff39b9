/*
 * Carries the outcome of buying phone-call notices, fixed when built and read through isSuc.
 */
package com.tuya.smart.scene.base.event.model;

/**
 * Whether buying phone-call notices succeeded.
 */
public class PhoneBuyResultModel {
    private final boolean success;

    public PhoneBuyResultModel(boolean success) {
        this.success = success;
    }

    public boolean isSuc() {
        return success;
    }
}
