// Stand-in for the cloud SDK's callback of a device property query: the result, or an error.
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
