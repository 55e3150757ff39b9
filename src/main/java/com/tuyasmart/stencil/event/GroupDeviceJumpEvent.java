/*
 * Listener contract receiving GroupDeviceJumpEventModel, which carries the group id to open.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel;

public interface GroupDeviceJumpEvent {
    void onEvent(GroupDeviceJumpEventModel model);
}
