/*
 * Handles the notice that one more device of a running setup was added.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;

public interface DevConfigSuccessUpdateEvent {
    void onEvent(DevConfigSuccessUpdateEventModel event);
}
