// Stand-in for the cloud SDK's answer of an API call: its error code and message.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final String errorCode;
    private final String errorMsg;

    /**
     * An answer with no error.
     */
    public BusinessResponse() {
        this(null, null);
    }

    public BusinessResponse(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Whether the cloud carried the call out: an answer with no error code.
     */
    public Boolean getSuccess() {
        return errorCode == null;
    }
}
