// Stand-in for the cloud SDK's callback of a call with no result.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
