/*
 * Shared envelope with getters only; code and message stay null until filled.
 */
package com.unicom.zworeader.framework.retrofit.entity;

/**
 * 接口返回的公共结构：code 为 "0000" 时成功，message 是 T
 */
public class Result<T> {
    private String code;
    private T message;

    public String getCode() {
        return code;
    }

    public T getMessage() {
        return message;
    }
}
