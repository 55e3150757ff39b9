package com.tuya.smart.commonbiz.api.family;

/**
 * Told, besides a shift, that the user has no family, that the current family was removed (by the
 * user or by another), or renamed.
 */
public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    void onNotifyNoneFamily();

    void onCurrentFamilyRemoved(long familyId, String familyName, boolean byCurrentUser);

    void onCurrentFamilyNameChanged(String newName);
}
