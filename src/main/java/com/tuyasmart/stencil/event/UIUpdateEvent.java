package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

/**
 * Hears that a page came back.
 */
public interface UIUpdateEvent {
    void onEventMainThread(UIUpdateEventModel model);
}
