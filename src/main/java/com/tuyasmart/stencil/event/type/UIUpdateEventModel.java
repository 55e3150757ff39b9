package com.tuyasmart.stencil.event.type;

/**
 * A page came back with this request code: what it edited may have changed.
 */
public class UIUpdateEventModel {
    private final int tpye;

    public UIUpdateEventModel(int tpye) {
        this.tpye = tpye;
    }

    public int getTpye() {
        return tpye;
    }
}
