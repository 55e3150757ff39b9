package com.tuya.smart.ipc.panelmore.model;

/**
 * A model of a camera's "more" pages, paused and resumed with its page.
 */
public interface IPanelMoreModel {

    void onPause();

    void onResume();
}
