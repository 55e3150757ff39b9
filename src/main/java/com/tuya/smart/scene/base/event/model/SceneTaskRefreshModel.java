package com.tuya.smart.scene.base.event.model;

/**
 * An action of the scene being edited changed, at this position.
 */
public class SceneTaskRefreshModel {
    private final int position;

    public SceneTaskRefreshModel(int position) {
        this.position = position;
    }
}
