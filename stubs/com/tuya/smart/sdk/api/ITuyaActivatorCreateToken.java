// Stand-in for the device SDK's callback of a pairing token that names no home.
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorCreateToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
