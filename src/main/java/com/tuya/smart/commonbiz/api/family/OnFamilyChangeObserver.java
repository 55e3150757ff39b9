package com.tuya.smart.commonbiz.api.family;

/**
 * Told when the current family shifts to another one.
 */
public interface OnFamilyChangeObserver {
    void onFamilyShift(long familyId, String familyName);
}
