/*
 * Receives DevControlPanelEventModel, posted by EventSender.sendDevControlPanelOpenedEvent with a
 * gateway id.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

public interface OpenDevControlPanelEvent {
    void onEventMainThread(DevControlPanelEventModel model);
}
