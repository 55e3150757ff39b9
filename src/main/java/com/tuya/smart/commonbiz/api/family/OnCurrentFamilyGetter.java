package com.tuya.smart.commonbiz.api.family;

/**
 * Hears which family is the current one.
 */
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long familyId, String familyName);
}
