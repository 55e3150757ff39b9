package com.tuya.smart.scene.action.view;

/**
 * The page that picks the scenes a scene's action runs or switches.
 */
public interface IChooseSmartView {
    void finishActivity();
}
