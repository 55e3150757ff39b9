package com.tuya.smart.login.base.model;

/**
 * Signing another device in with the QR code it shows: the app behind the code, and the sign-in.
 */
public interface IQRCodeModel {
    void tokenLogin(String token);

    void getInfo(String token);

    void onDestroy();
}
