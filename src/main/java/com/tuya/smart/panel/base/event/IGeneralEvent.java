package com.tuya.smart.panel.base.event;

/**
 * Receives the general events posted on the SDK event bus.
 */
public interface IGeneralEvent {
    void onEvent(GeneralEventModel generalEventModel);
}
