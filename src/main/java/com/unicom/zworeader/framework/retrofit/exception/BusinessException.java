/*
 * Unchecked exception carrying the server's code and text. getMessage returns the same text as
 * getErrorMessage, because the text is passed to super.
 */
package com.unicom.zworeader.framework.retrofit.exception;

/**
 * 服务器返回的业务错误：code 不是 "0000" 时抛出，带着服务器的错误码和提示
 */
public class BusinessException extends RuntimeException {
    private String errorCode;
    private String errorMessage;

    public BusinessException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
