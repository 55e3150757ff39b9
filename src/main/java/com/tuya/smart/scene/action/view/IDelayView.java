package com.tuya.smart.scene.action.view;

/**
 * The page that sets how long a scene waits before its next action.
 */
public interface IDelayView {
    void showTime(int minutes, int seconds);
}
