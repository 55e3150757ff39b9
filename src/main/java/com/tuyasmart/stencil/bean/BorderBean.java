package com.tuyasmart.stencil.bean;

/**
 * The border under a menu row: a thin one between the rows of a group (thinMiddle), a full one
 * after a group's last row (middle).
 */
public class BorderBean {
    private final boolean thin;

    private BorderBean(boolean thin) {
        this.thin = thin;
    }

    public static BorderBean thinMiddle() {
        return new BorderBean(true);
    }

    public static BorderBean middle() {
        return new BorderBean(false);
    }
}
