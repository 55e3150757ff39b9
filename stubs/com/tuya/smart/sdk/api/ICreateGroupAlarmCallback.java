// Stand-in for the cloud SDK's callback of a group timer made: the new timer's id.
package com.tuya.smart.sdk.api;

public interface ICreateGroupAlarmCallback {
    void onSuccess(int id);

    void onError(String errorCode, String errorMessage);
}
