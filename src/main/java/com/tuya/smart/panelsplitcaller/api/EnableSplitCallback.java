package com.tuya.smart.panelsplitcaller.api;

/**
 * Told once the split-bundle runtime can run.
 */
public interface EnableSplitCallback {

    void onSuccess();
}
