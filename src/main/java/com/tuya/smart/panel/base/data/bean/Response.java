package com.tuya.smart.panel.base.data.bean;

/**
 * What a panel repository emits: whether the request succeeded, and its data when it did.
 */
public class Response<T> {

    private boolean success;

    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
