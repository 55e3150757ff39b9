// Stand-in for the smart-home cloud SDK's callback of a nickname change.
package com.tuya.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
