package com.tuya.smart.login.base.model;

/**
 * The model of the page that offers signing in or registering: it holds nothing to load.
 */
public interface ILoginWithRegisterModel {
    void onDestroy();
}
