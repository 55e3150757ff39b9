package com.tuya.smart.api.tab;

/**
 * A tab told when its page is shown and left.
 */
public interface ITabChangeListener {
    void onEnter();

    void onLeave();
}
