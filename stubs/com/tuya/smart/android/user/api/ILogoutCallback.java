// Stand-in for the smart-home cloud SDK's sign-out callback.
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
