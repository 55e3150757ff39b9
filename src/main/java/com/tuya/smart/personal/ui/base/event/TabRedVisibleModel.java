package com.tuya.smart.personal.ui.base.event;

/**
 * Whether the personal centre's tab shows its red dot.
 */
public class TabRedVisibleModel {
    private final boolean visible;

    public TabRedVisibleModel(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

}
