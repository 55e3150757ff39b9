package com.tuya.smart.scene.action.view;

/**
 * The page that sells phone-call notices.
 */
public interface IPhoneBuyView {
    void showSuc();
}
