package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.SceneListModifyEventModel;

/**
 * Hears that the scenes of the home changed.
 */
public interface SceneListModifyEvent {
    void onEvent(SceneListModifyEventModel model);
}
