/*
 * Callback that receives each ConfigFailureEventModel delivered to its listeners.
 */
package com.tuya.smart.deviceconfig.result.eventbus;

public interface ConfigFailureEvent {
    void onEvent(ConfigFailureEventModel event);
}
