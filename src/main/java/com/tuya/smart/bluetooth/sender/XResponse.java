/*
 * Result callback for a queued write, invoked on the main thread.
 */
package com.tuya.smart.bluetooth.sender;

public interface XResponse {
    void onCommandSuccess();

    void onError(Exception e);
}
