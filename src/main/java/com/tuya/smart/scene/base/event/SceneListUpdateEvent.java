package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.main.model.SceneListUpdateModel;

/**
 * Hears that an automation of the list was switched elsewhere.
 */
public interface SceneListUpdateEvent {
    void onEvent(SceneListUpdateModel model);
}
