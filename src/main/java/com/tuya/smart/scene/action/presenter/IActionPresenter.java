package com.tuya.smart.scene.action.presenter;

/**
 * A presenter of a page that makes or edits one action of a scene.
 */
public interface IActionPresenter {
    void initData();

    void saveAction();
}
