package com.tuya.smart.scene.base.event.model;

/**
 * A condition of the scene being edited changed, at this position.
 */
public class SceneConditionRefreshModel {
    private final int position;

    public SceneConditionRefreshModel(int position) {
        this.position = position;
    }
}
