// Stand-in for the cloud SDK's answer of an API call: its error code and message, or its result.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private String errorCode;
    private String errorMsg;
    private final String result;

    /**
     * An answer with no error.
     */
    public BusinessResponse() {
        this(null, null);
    }

    public BusinessResponse(String errorCode, String errorMsg) {
        this(errorCode, errorMsg, null);
    }

    public BusinessResponse(String errorCode, String errorMsg, String result) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.result = result;
    }

    /**
     * The answer's result as the cloud sent it (JSON).
     */
    public String getResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Whether the cloud carried the call out: an answer with no error code.
     */
    public Boolean getSuccess() {
        return errorCode == null;
    }
}
