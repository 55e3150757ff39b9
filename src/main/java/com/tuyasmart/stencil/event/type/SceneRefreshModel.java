package com.tuyasmart.stencil.event.type;

/**
 * The scene list is to be refreshed (the sender's code).
 */
public class SceneRefreshModel {
    private final int type;

    public SceneRefreshModel(int type) {
        this.type = type;
    }
}
