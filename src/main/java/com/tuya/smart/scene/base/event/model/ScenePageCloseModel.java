package com.tuya.smart.scene.base.event.model;

/**
 * The scene pages of this kind close.
 */
public class ScenePageCloseModel {
    private final int type;

    public ScenePageCloseModel(int type) {
        this.type = type;
    }
}
