/*
 * Checked exception that wraps the underlying Throwable as its cause and carries a string error
 * code plus an optional display message, which toString prints together.
 */
package com.unicom.zworeader.framework.retrofit.exception;

/**
 * 请求错误抛出的自定义异常
 */
public class ApiException extends Exception{

    //错误码
    private String code;
    //显示错误
    private String displayMessage;

    public ApiException(Throwable throwable,String code) {
        super(throwable);
        this.code =code;
    }

    /**
     * Not set by the constructor, so it stays null until this is called.
     */
    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getCode(){
        return code;
    }
    @Override
    public String toString() {
        return "ApiException{" +
                "code='" + code + '\'' +
                ", displayMessage='" + displayMessage + '\'' +
                '}';
    }
}
