package com.tuya.smart.login.base.view;

/**
 * The page that asks whether to sign another device in with the QR code it showed.
 */
public interface IQRCodeAuthView {
    void loginSuccess();

    void loginFailure(String error);

    void reFreshAppInfo(String appName);
}
