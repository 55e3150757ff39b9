package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.SceneRefreshModel;

/**
 * Hears that the scene list is to be refreshed.
 */
public interface SceneRefreshEvent {
    void onEvent(SceneRefreshModel model);
}
