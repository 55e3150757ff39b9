package com.tuya.smart.panelsplitcaller.api;

/**
 * Told whether a panel's bundle folder was linked, or the code of the failure.
 */
public interface SymlinkCallback {

    void onSuccess();

    void onFailed(int code);
}
