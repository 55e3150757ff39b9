package com.tuyasmart.stencil.event.type;

/**
 * The scenes shown on the home page are to be shown anew (the sender's code).
 */
public class MainSceneViewUpdateModel {
    private final int type;

    public MainSceneViewUpdateModel(int type) {
        this.type = type;
    }
}
