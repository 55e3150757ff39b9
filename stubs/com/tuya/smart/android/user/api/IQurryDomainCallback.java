// Stand-in for the cloud SDK's callback of a page address.
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String url);

    void onError(String errorCode, String errorMsg);
}
