// Stand-in for the cloud SDK's callback of a timer call with no result.
package com.tuya.smart.sdk.api;

public interface IResultStatusCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
